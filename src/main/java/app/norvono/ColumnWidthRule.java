/*
 * One parsed width rule: name parts, anchoring flags, and width where 0 is none and -1 is auto.
 */
package app.norvono;

import java.util.ArrayList;

public final class ColumnWidthRule {
    public int fixedWidth;
    public boolean anchoredStart;
    public boolean anchoredEnd;
    public boolean wildcardAll;
    public final ArrayList parts = new ArrayList();
}
