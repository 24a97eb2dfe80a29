/*
 * Marker XML bean type; everything it offers comes from XmlObject.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface ListType extends XmlObject
{

}
