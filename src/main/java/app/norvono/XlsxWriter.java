/*
 * Copies the JSON input from a URI into app storage, then builds a one-sheet workbook with Apache
 * POI: header captions, one row per parsed record, optional column widths and footer captions. The
 * result goes to a file under files/tmp. rowIndex is shared by the captions and the data loop.
 * dataStartRow marks the end of the header, so the width scan reads data rows only. Cell styles
 * are made once per distinct combination and cached in StyleCache, whose rgb field is set before
 * applyCellStyle is called. writeWorkbook closes the JSON reader and deletes the JSON copy when it
 * ends.
 */
package app.norvono;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.JsonReader;

import com.fendatix.timerec.norvono.XlsxGeneratorActivity;

import util.FileUtils;
import parser.RowParser;
import style.StyleCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public final class XlsxWriter {

    public final File jsonFile;
    public final File outputFile;

    public final Bundle options;
    public final JsonReader jsonReader;
    public final CellWidthConfig columns;
    public final int fontSize;

    public final XSSFWorkbook workbook;
    public final XSSFSheet sheet;
    public final StyleCache styles;

    /**
     * This is the index of the last row created. It starts at -1, so the first ++rowIndex gives
     * row 0.
     */
    public int rowIndex = -1;   // internal row iterator
    /**
     * This is the last header row, or -1 with no header, in which case the width scan starts at
     * row 0.
     */
    public int dataStartRow = -1;

    public XlsxWriter(XlsxGeneratorActivity activity, Bundle options, String jsonUri) throws IOException {

        // These are JVM-wide properties, set before the XSSFWorkbook below is created.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

        this.options = options;

        // copy the JSON file, up to three attempts
        final File json = new File(activity.getExternalFilesDir(null), "xslx.json");
        final Uri uri = Uri.parse(jsonUri);
        int retry = 0;
        File copied = null;
        IOException lastError = null;
        while (retry < 3) {
            retry++;
            try {
                copied = FileUtils.copyFromUri(activity, uri, json.getParentFile(), json.getName());
                // Cleared on success, so an earlier failed attempt is not rethrown after a later
                // one works.
                lastError = null;
                break;
            } catch (IOException e) {
                lastError = e;
                // prepare & wait for graceful retry
                if (retry < 3) {
                    // Waits 1000 ms after the first failure and 2000 ms after the second, with no
                    // wait after the third.
                    SystemClock.sleep(1000 * retry);
                }
            }
        }
        // Only a third failure reaches this point, and then copied is still null.
        if (lastError != null) throw lastError;
        this.jsonFile = copied;

        this.workbook = new XSSFWorkbook();
        this.sheet = this.workbook.createSheet(options.getString("KEY_SHEET_LABEL"));

        // internal mini cleanup
        File cleanupDir = new File(activity.getFilesDir(), "tmp");
        cleanupDir.mkdir();
        // Deletes the files in files/tmp that XlsxFileFilter accepts, before the new output file
        // is named there.
        for (File f : cleanupDir.listFiles(new XlsxFileFilter())) {
            f.delete();
        }

        File tmpDir = new File(activity.getFilesDir(), "tmp");
        tmpDir.mkdir();
        this.outputFile = new File(tmpDir, System.currentTimeMillis() + ".xlsx");
        // The reader is opened here and closed in writeWorkbook's finally block.
        this.jsonReader = new JsonReader(new InputStreamReader(new FileInputStream(this.jsonFile), StandardCharsets.UTF_8));

        // A value of 0 or less means no explicit size: applyCellStyle leaves the font height
        // unset, and the auto width uses 11.
        this.fontSize = this.options.getInt("KEY_FONT_SIZE");
        this.columns = new CellWidthConfig(this.options);
        // StyleCache keeps this writer; applyCellStyle reads the workbook and fontSize back
        // through styles.writer.
        this.styles = new StyleCache(this);
    }

    public final File writeWorkbook() throws IOException {

        try {
            // -- caption header
            final String[] captionHeader = options.getStringArray("KEY_CAPTION_HEADER");
            writeCaption(captionHeader, false);
            // After a two-line header rowIndex is 1, so data starts at row 2 and the width scan
            // starts at dataStartRow + 1 = 2.
            dataStartRow = rowIndex;  // will be fixed from now on

            // -- data loop
            for (RowValues rowData : new RowParser(jsonReader).rows) {

                XSSFRow xssfRow = sheet.createRow(++rowIndex);
                final int rgb[] = rowData.rgb;

                if (rgb[0] == -1 || rgb[1] == -1 || rgb[2] == -1) {   // means "no color"
                    // The colour is set or cleared for every row, so one row's fill never carries
                    // into the next.
                    styles.rgb = null;
                } else {
                    styles.rgb = rgb;
                }

                for (int i = 0; i < rowData.cells.size(); i++) {
                    CellValue t = rowData.cells.get(i);
                    int type = t.cellType;
                    int flags = t.styleFlags;
                    // The column is the cell's position in the list, starting at 0.
                    XSSFCell cell = xssfRow.createCell(i);
                    // Type 3 stores millis as a plain number with format "0", not as a date.
                    if (type == 3) {
                        applyCellStyle(cell, type, flags, decimalPattern(0));
                        cell.setCellValue(t.millis);
                    } else if (type == 1 || type == 6 || type == 9) {
                        applyCellStyle(cell, type, flags, decimalPattern(2));
                        cell.setCellValue(t.number);
                    } else if (type == 2) {
                        // Type 2 uses its own decimal count; counts outside 0 to 4 give five
                        // decimals.
                        applyCellStyle(cell, type, flags, decimalPattern(t.decimals));
                        cell.setCellValue(t.number);
                    } else if (type == 7 || type == 8 || (type == 10 && t.millis > 0)) {

                        String dateTimeMask = options.getString(type == 8 ? "KEY_FMTMASK_DATETIME"
                                : type == 10 ? "KEY_FMTMASK_ASOFDATE" : "KEY_FMTMASK_TIME");
                        applyCellStyle(cell, type, flags, dateTimeMask);
                        Date d = new Date();
                        d.setTime(t.millis);
                        // POI stores the Date as a spreadsheet date number, and the style's mask
                        // decides how it is shown.
                        cell.setCellValue(d);

                    } else {
                        // Every other type is styled as type 0, so these cells share styles
                        // whatever their code; only type 4 with a newline adds wrap.
                        int flags2 = 0;
                        if (type == 4) {
                            String val = t.text;
                            if (val != null && val.contains("\n")) {
                                flags2 |= 4;   // wrap text
                            }
                        }
                        applyCellStyle(cell, 0, flags | flags2, null);

                        // Null or empty text leaves the cell blank, though it is still styled.
                        if (t.text != null && t.text.length() > 0) {
                            cell.setCellValue(t.text);
                        }
                    }
                }
            }

            // -- auto column-width
            if (columns.enabled) {
                for (int i = 0; i < columns.columnCount; i++) {
                    // A width of 1 to 255 sets a fixed character width, and -1 requests an
                    // automatic width. Any other value keeps the default.
                    int width = columns.columnWidths[i];

                    if (width > 0 && width < 256) {   // custom only
                        // Widths are in 1/256 of a character, so 20 becomes 5120.
                        sheet.setColumnWidth(i, width * 256);
                    }

                    if (width == -1) {

                        // The footer is written only after this loop, so its rows are never
                        // measured.
                        int row1 = dataStartRow + 1;
                        int maxCharCount = 0;

                        int row2 = rowIndex;
                        DataFormatter formatter = new DataFormatter();
                        // Scans from the first data row up to the last one, rowIndex; caption rows are
                        // outside this range.
                        for (int r = row1; r <= row2; r++) {
                            XSSFRow xssfRowX = sheet.getRow(r);
                            if (xssfRowX == null) {
                                continue;
                            }
                            XSSFCell cellX = xssfRowX.getCell(i);
                            try {

                                // Uses the formatted display text, so a date is measured by its
                                // masked length. A cell that throws here is skipped.
                                String value = formatter.formatCellValue(cellX);
                                maxCharCount = Math.max(maxCharCount, value == null ? 0 : value.length());
                            } catch (Exception ex) {
                                // ignore
                            }
                        }
                        // auto width (chars) = char count * font size * factor / 10
                        int ptSize = fontSize > 0 ? fontSize : 11;
                        // With 12 characters, size 10 and factor 2, the width is 12 * 10 * 2 / 10
                        // = 24. A result of 0 or 256 and above is not applied.
                        int autoWidth = Math.round(maxCharCount * ptSize * columns.autoWidthFactor / 10);
                        if (autoWidth > 0 && autoWidth < 256) {
                            sheet.setColumnWidth(i, autoWidth * 256);
                        }
                    }
                }
            }

            // -- caption footer
            final String[] captionFooter = options.getStringArray("KEY_CAPTION_FOOTER");
            // The footer comes after a blank separator row and is not bold.
            writeCaption(captionFooter, true);

            // -- write XLSX
            try (FileOutputStream out = new FileOutputStream(this.outputFile)) {
                this.workbook.write(out);
            }
        } finally {
            // Runs on both success and failure, closing the reader before its file is deleted.
            this.jsonReader.close();
            // The JSON copy is deleted once the workbook is written or has failed.
            this.jsonFile.delete();
        }

        return this.outputFile;
    }

    /**
     * Counts 0 to 4 map exactly; any other count, including a negative one, gives five decimals.
     */
    public static String decimalPattern(int decimals) {
        if (decimals == 0) return "0";
        if (decimals == 1) return "0.0";
        if (decimals == 2) return "0.00";
        if (decimals == 3) return "0.000";
        if (decimals == 4) return "0.0000";
        return "0.00000";
    }

    // ==============================================================================
    // caption
    // ==============================================================================

    public final void writeCaption(String[] caption, boolean separator) {

        // Nothing is written and rowIndex is unchanged, so the footer's separator row is also
        // skipped.
        if (caption == null || caption.length == 0) {
            return;
        }

        // Clears the colour left over from the last data row.
        styles.rgb = null;   // no background caption

        if (separator) {
            sheet.createRow(++rowIndex);
        }
        final int maxCells = options.getInt("KEY_MAX_CELL_COUNT");

        for (String aCaption : caption) {
            final XSSFRow row = sheet.createRow(++rowIndex);
            final XSSFCell cell = row.createCell(0);

            // With KEY_MAX_CELL_COUNT at 0 or 1, nothing is merged; with 5, the caption spans
            // columns 0 to 4.
            if (maxCells > 1) {
                // The last column is inclusive, so the region covers the columns 0 to maxCells - 1.
                sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, maxCells - 1));
            }

            if (!separator) {
                // set font to bold for header only
                applyCellStyle(cell, 0, 1, null);
            } else {
                applyCellStyle(cell, 0, 0, null);
            }

            // Each caption string gets its own row, in array order.
            cell.setCellValue(aCaption);
        }
    }

    // ==============================================================================
    // styles
    // ==============================================================================

    // flags: 1 = bold, 2 = right aligned, 4 = wrap text; styles are cached per key
    public final void applyCellStyle(XSSFCell cell, int type, int flags, String format) {
        final int[] rgb = styles.rgb;
        // For example, type 2, flags 2, format "0.00" and colour {255,200,0} give the key
        // "2_2_0.00_255_200_0". Equal keys reuse one style.
        final String key = type + "_" + flags + "_" + (format != null ? format : "{nofmt}") + "_"
                + (rgb != null && rgb.length == 3 ? rgb[0] + "_" + rgb[1] + "_" + rgb[2] : "{nocolor}");
        HashMap cache = styles.cache;
        if (!cache.containsKey(key)) {
            XlsxWriter writer = styles.writer;
            XSSFCellStyle style = writer.workbook.createCellStyle();
            if ((flags & 2) > 0) {
                style.setAlignment(HorizontalAlignment.RIGHT);
            }
            boolean bold = (flags & 1) > 0;
            XSSFWorkbook wb = writer.workbook;
            int size = writer.fontSize;
            // A font is made only for bold text or an explicit size; otherwise the workbook
            // default font applies. Each new cached style gets its own font.
            if (bold || size > 0) {
                XSSFFont font = wb.createFont();
                if (bold) {
                    font.setBold(true);
                }
                if (size > 0) {
                    // The int widens to the double overload of setFontHeight, which takes points.
                    font.setFontHeight(size);
                }
                style.setFont(font);
            }
            if ((flags & 4) > 0) {
                style.setWrapText(true);
            }
            if (rgb != null && rgb.length == 3) {
                XSSFColor color = new XSSFColor();
                // The byte cast keeps the bit pattern, so 200 is stored as 0xC8.
                color.setRGB(new byte[]{(byte) rgb[0], (byte) rgb[1], (byte) rgb[2]});
                style.setFillForegroundColor(color);
                style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            }
            if (format != null && format.length() > 0) {
                // getFormat registers the mask in the workbook and returns its format index.
                style.setDataFormat(wb.createDataFormat().getFormat(format));
            }
            cache.put(key, style);
        }
        // The cast is needed because the cache is a raw HashMap.
        cell.setCellStyle((XSSFCellStyle) cache.get(key));
    }

}
