/*
 * Marker XML bean type with no accessors beyond those of XmlObject.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface FlagType extends XmlObject
{

}
