/*
 * Marker XML bean returned by Shape.getShapes, with no members of its own.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface Shapes extends XmlObject
{

}
