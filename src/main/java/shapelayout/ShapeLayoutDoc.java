package shapelayout;

import androidx.lifecycle.f_2;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public interface ShapeLayoutDoc extends XmlObject
{
    public static final SchemaType TYPE = (SchemaType) f_2.t(ShapeLayoutDoc.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "ctshapelayoutbda4type");

}
