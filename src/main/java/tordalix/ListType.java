package tordalix;

import org.apache.xmlbeans.XmlObject;

public interface ListType extends XmlObject
{

}
