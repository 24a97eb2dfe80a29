/*
 * Offers the same owner and visibility accessors as ShapeRef, declared separately on XmlObject.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface ShapeRefWithOwner extends XmlObject
{

    public Container getOwner();

    public boolean isVisible();
}
