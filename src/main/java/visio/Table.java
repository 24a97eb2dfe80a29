/*
 * XML bean with NameValue cells and a getN string; getRowArray returns one Row and getRowsArray
 * returns all of them.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface Table extends XmlObject
{

    public NameValue[] getCells();

    public java.lang.String getN();

    public Row getRowArray();

    public Row[] getRowsArray();
}
