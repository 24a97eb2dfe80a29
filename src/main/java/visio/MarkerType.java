/*
 * XML bean type with no members added to XmlObject's.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface MarkerType extends XmlObject
{

}
