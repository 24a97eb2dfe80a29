/*
 * Holds one parsed cell: type code, style flags, and the value fields that type uses.
 */
package app.norvono;

public final class CellValue {

    public int cellType;
    public int styleFlags;
    public String text;  // text cells
    public long millis; // 3, 7, 8, 10
    public double number; // 1, 2, 6, 9
    public int decimals;
}
