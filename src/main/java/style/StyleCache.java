/*
 * Per-workbook style state: the XlsxWriter, a raw HashMap of cached cell styles and the fill color
 * of the row being written.
 */
package style;

import app.norvono.XlsxWriter;

import java.util.HashMap;

/**
 * Cell styles of one workbook by key, and the fill of the row being written (null: no fill).
 */
public final class StyleCache {

    public final XlsxWriter writer;
    public final HashMap cache = new HashMap();
    public int[] rgb;

    public StyleCache(XlsxWriter writer) {
        this.writer = writer;
    }
}
