/*
 * XML bean type that adds no members to XmlObject.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface Unit extends XmlObject
{

}
