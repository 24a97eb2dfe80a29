/*
 * Marker XML bean returned by Shape.getText, with no added members.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface TextBlock extends XmlObject
{

}
