/*
 * Base XML bean for containers, giving NameValue cells and Table rows.
 */
package visio;

import org.apache.xmlbeans.XmlObject;

public interface ShapeContainer extends XmlObject
{

    public NameValue[] getCells();

    public Table[] getRows();
}
