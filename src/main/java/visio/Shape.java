/*
 * ShapeContainer that can be flagged and holds nested Shapes and a TextBlock.
 */
package visio;

public interface Shape extends ShapeContainer
{

    public boolean isFlagged();

    public Shapes getShapes();

    public TextBlock getText();
}
