/*
 * XML bean type that declares no members of its own.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface ItemType extends XmlObject
{

}
