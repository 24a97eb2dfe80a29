package tordalix;

import org.apache.xmlbeans.XmlObject;

public interface TextBlock extends XmlObject
{

}
