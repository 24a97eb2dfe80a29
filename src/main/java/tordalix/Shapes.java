package tordalix;

import org.apache.xmlbeans.XmlObject;

public interface Shapes extends XmlObject
{

}
