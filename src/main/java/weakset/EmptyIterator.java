/*
 * Iterator with nothing to return: hasNext is false and next yields null.
 */
package weakset;

import java.util.Iterator;

public final class EmptyIterator extends util.FileUtils implements Iterator {

    public boolean hasNext() {
        return false;
    }

    public Object next() {
        return null;
    }
}
