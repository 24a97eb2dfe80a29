package tordalix;

import org.apache.xmlbeans.XmlObject;

public interface MarkerType extends XmlObject
{

}
