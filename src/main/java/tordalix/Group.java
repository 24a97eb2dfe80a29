package tordalix;

public interface Group extends ShapeContainer
{

}
