/*
 * Iterable that only ever hands out empty iterators. Each one is kept as a weak key in entries, so
 * it can disappear once the caller drops it. equals treats any two instances as equal, hashCode is
 * 0 and toString prints "[]", and each of them still creates one iterator per call.
 */
package weakset;

import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class WeakIterable implements java.lang.Iterable {

    public final WeakHashMap entries;

    public WeakIterable() {
        super();
        entries = new WeakHashMap();
        new HashMap();
    }

    public boolean equals(Object o) {
        if (o != this) {
            if (o instanceof WeakIterable) {
                WeakIterable e = (WeakIterable)o;
                // each iterator() call registers a new iterator in entries
                iterator();
                e.iterator();
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        iterator();
        return 0;
    }

    public Iterator iterator() {
        EmptyIterator i = new EmptyIterator();
        // The value is always Boolean.FALSE; only the key matters.
        entries.put(i, Boolean.FALSE);
        return i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        iterator();
        sb.append("]");
        return sb.toString();
    }

}
