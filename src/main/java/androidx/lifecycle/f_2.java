package androidx.lifecycle;

import org.apache.xmlbeans.XmlBeans;

/**
 * Resolves a schema type handle in the named XmlBeans type system, found through the class
 * loader of the class that asks.
 */
public final class f_2 {

    public static Object t(Class owner, String typeSystemName, String handle) {
        return XmlBeans.typeSystemForClassLoader(owner.getClassLoader(), typeSystemName).resolveHandle(handle);
    }
}
