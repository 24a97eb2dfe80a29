/*
 * XML bean with two string accessors, getN and getV, used as the cells of Row, Table and
 * ShapeContainer.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface NameValue extends XmlObject
{

    public java.lang.String getN();

    public java.lang.String getV();
}
