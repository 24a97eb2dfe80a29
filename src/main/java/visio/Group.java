/*
 * Marker type with nothing beyond the cells and rows of ShapeContainer.
 */
package visio;

public interface Group extends ShapeContainer
{

}
