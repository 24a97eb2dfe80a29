/*
 * XMLBeans document interface whose TYPE is looked up by handle in a compiled schema type system,
 * loaded through this interface's own class loader.
 */
package visio;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface VisioDocumentDoc extends XmlObject
{
    public static final SchemaType TYPE = (SchemaType) XmlBeans.typeSystemForClassLoader(VisioDocumentDoc.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").resolveHandle("visiodocumentd431doctype");

}
