package signatureinfo;

import androidx.lifecycle.f_2;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public interface SignatureInfoDoc extends XmlObject
{
    public static final SchemaType TYPE = (SchemaType) f_2.t(SignatureInfoDoc.class, "schemaorg_apache_xmlbeans.system.s8C3F193EE11A2F798ACF65489B9E6078", "signatureinfov14a6bdoctype");

}
