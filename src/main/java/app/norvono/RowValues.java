/*
 * One parsed row: cells in column order, plus a row colour.
 */
package app.norvono;

import java.util.ArrayList;

public final class RowValues {

    public final ArrayList<CellValue> cells = new ArrayList<>();
    public final int rgb[] = new int[]{-1, -1, -1};     // r, g, b

}
