/*
 * XML bean with NameValue cells, a getT string and an optional Del flag whose presence isSetDel
 * reports.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface Row extends XmlObject
{

    public NameValue[] getCells();

    public boolean getDel();

    public java.lang.String getT();

    public boolean isSetDel();
}
