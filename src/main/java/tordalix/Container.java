package tordalix;

public interface Container extends ShapeContainer
{

}
