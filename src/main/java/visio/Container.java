/*
 * Marker XML bean type adding nothing to ShapeContainer's cell and row accessors.
 */
package visio;

public interface Container extends ShapeContainer
{

}
