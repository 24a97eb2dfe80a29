package tordalix;

import androidx.lifecycle.f_2;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public interface PageContentsDoc extends XmlObject
{
    public static final SchemaType TYPE = (SchemaType) f_2.t(PageContentsDoc.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "pagecontentsfc8bdoctype");

}
