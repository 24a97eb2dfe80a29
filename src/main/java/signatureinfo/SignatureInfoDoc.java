/*
 * XML bean document type. Its TYPE handle resolves in a different schema type system from the one
 * the other document types share.
 */
package signatureinfo;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface SignatureInfoDoc extends XmlObject
{
    public static final SchemaType TYPE = (SchemaType) XmlBeans.typeSystemForClassLoader(SignatureInfoDoc.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s8C3F193EE11A2F798ACF65489B9E6078").resolveHandle("signatureinfov14a6bdoctype");

}
