/*
 * Declares an empty subtype of the XmlBeans XmlObject type, adding no methods.
 */
package xml.schema;

import org.apache.xmlbeans.XmlObject;

public interface XmlSchemaObject extends XmlObject {

}
