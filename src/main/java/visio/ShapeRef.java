/*
 * XML bean reference to a Container owner with a visibility flag.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface ShapeRef extends XmlObject
{

    public Container getOwner();

    public boolean isVisible();
}
