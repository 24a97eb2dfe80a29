/*
 * Robolectric tests for the XLSX export. They start XlsxGeneratorActivity through
 * XlsxExportLauncher.run with a JSON rows file and an options Bundle, then read back the workbook
 * returned through the result Uri. Further tests cover the error screen, a start without a caller,
 * CellWidthConfig rule matching and RowParser defaults. Each test uses its own TemporaryFolder for
 * input files.
 */
package app.norvono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;
import android.widget.TextView;

import com.fendatix.timerec.norvono.XlsxGeneratorActivity;
import com.fendatix.timerecording.support.R;

import launch.XlsxExportLauncher;
import parser.RowParser;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XlsxExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Three rows. Row one has a fill and one cell of each kind used (text, millis, two numbers,
     * time, date time, as-of); row two has a single text cell; row three pads to seven cells with
     * three empty objects and an as-of cell without millis.
     */
    static final String ROWS = "[{\"rgb\":[255,235,59],\"cells\":["
            + "{\"cellType\":4,\"styleFlags\":1,\"text\":\"Meeting\\nclient\"},"
            + "{\"cellType\":3,\"millis\":7200000},{\"cellType\":1,\"number\":2.5},"
            + "{\"cellType\":2,\"number\":3.14159,\"decimals\":3,\"styleFlags\":2},"
            + "{\"cellType\":7,\"millis\":1765800000000},{\"cellType\":8,\"millis\":1765800000000},"
            + "{\"cellType\":10,\"millis\":1765800000000}]},"
            + "{\"cells\":[{\"cellType\":4,\"text\":\"Review\"}]},"
            + "{\"cells\":[{\"cellType\":4,\"text\":\"Coding\"},{\"cellType\":3,\"millis\":42},"
            + "{\"cellType\":1,\"number\":1234.5},{},{},{},{\"cellType\":10}]}]";

    /**
     * Builds the intent the calling app would send: caller package, JSON file Uri and the options
     * Bundle. A null caller leaves that extra out, for the no-caller test.
     */
    Intent exportIntent(String caller, String jsonUri) {
        Bundle data = new Bundle();
        data.putString("KEY_SHEET_LABEL", "Week");
        data.putInt("KEY_FONT_SIZE", 10);
        // Seven matches the seven column labels and the seven cells of the widest row.
        data.putInt("KEY_MAX_CELL_COUNT", 7);
        data.putStringArrayList("KEY_COLUMN_LABELS",
                new ArrayList<>(Arrays.asList("Task", "Millis", "Hours", "Rate", "Time", "Date time", "As of")));
        // Under these rules, Task is 30, Hours is sized automatically, and every other column is
        // 12.
        data.putString("KEY_CELLWIDTH_CONFIG_STRING", "task:30\nhou*:auto\n*:12");
        data.putStringArray("KEY_CAPTION_HEADER", new String[]{"Report", "Employee: Jane"});
        data.putStringArray("KEY_CAPTION_FOOTER", new String[]{"Total"});
        data.putString("KEY_FMTMASK_TIME", "hh:mm");
        data.putString("KEY_FMTMASK_DATETIME", "yyyy-mm-dd hh:mm");
        data.putString("KEY_FMTMASK_ASOFDATE", "yyyy-mm-dd");
        Intent intent = new Intent();
        if (caller != null) {
            intent.putExtra("com.fendatix.timerecording.CALLED_BY_PKG", caller);
        }
        intent.putExtra("com.fendatix.timerecording.JSON_FILE_URI", jsonUri);
        intent.putExtra("com.fendatix.timerecording.XLSXDATA", data);
        return intent;
    }

    String jsonUri(String json) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return Uri.fromFile(file).toString();
    }

    /**
     * Returns null when the result intent carries no Uri extra. This is what the error test
     * checks.
     */
    static String resultUri(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringExtra("com.fendatix.timerecording.SERVICE_RESULT_FILE_URI");
    }

    @Test
    public void exportHandsBackReadableWorkbook() throws Exception {
        // run returns once the activity finishes or shows its error screen, so the result is final
        // by the time it is checked.
        XlsxGeneratorActivity activity = XlsxExportLauncher.run(exportIntent("com.fendatix.timerecording", jsonUri(ROWS)));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri uri = Uri.parse(resultUri(activity));
        // The workbook comes back through the support package's FileProvider, not as a raw file
        // path.
        assertEquals("com.fendatix.timerecording.support.fileprovider", uri.getAuthority());

        XSSFWorkbook workbook;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            workbook = new XSSFWorkbook(in);
        }
        XSSFSheet sheet = workbook.getSheet("Week");
        XSSFCell header = sheet.getRow(0).getCell(0);
        assertEquals("Report", header.getStringCellValue());
        assertTrue(header.getCellStyle().getFont().getBold());
        // The first caption line is merged across all seven columns, A to G.
        assertEquals("A1:G1", sheet.getMergedRegion(0).formatAsString());

        // Sheet layout: the two caption header lines take rows 0 and 1, the three data rows take 2
        // to 4, row 5 stays empty, and the footer is row 6.
        XSSFRow filled = sheet.getRow(2);
        XSSFRow plain = sheet.getRow(4);
        assertEquals("Meeting\nclient", filled.getCell(0).getStringCellValue());
        assertTrue(filled.getCell(0).getCellStyle().getWrapText());
        assertTrue(filled.getCell(0).getCellStyle().getFont().getBold());
        // cellType 3 keeps the raw millis as a number with format "0", so 7200000 is not turned
        // into hours.
        assertEquals(7200000, filled.getCell(1).getNumericCellValue(), 0);
        assertEquals("0", filled.getCell(1).getCellStyle().getDataFormatString());
        // cellType 1 gets two decimals; cellType 2 takes its "decimals":3, and its styleFlags 2
        // aligns it right, while styleFlags 1 on the text cell makes it bold.
        assertEquals("0.00", filled.getCell(2).getCellStyle().getDataFormatString());
        assertEquals("0.000", filled.getCell(3).getCellStyle().getDataFormatString());
        assertEquals(HorizontalAlignment.RIGHT, filled.getCell(3).getCellStyle().getAlignmentEnum());
        // cellType 7, 8 and 10 store the same instant as a date and differ only in their format
        // masks.
        assertEquals(1765800000000L, filled.getCell(4).getDateCellValue().getTime());
        assertEquals("hh:mm", filled.getCell(4).getCellStyle().getDataFormatString());
        assertEquals("yyyy-mm-dd hh:mm", filled.getCell(5).getCellStyle().getDataFormatString());
        assertEquals("yyyy-mm-dd", filled.getCell(6).getCellStyle().getDataFormatString());
        assertEquals(FillPatternType.SOLID_FOREGROUND, filled.getCell(1).getCellStyle().getFillPatternEnum());
        // The row's rgb [255,235,59] becomes a solid fill; the bytes are compared signed, so 255
        // and 235 are cast.
        assertArrayEquals(new byte[]{(byte) 255, (byte) 235, 59},
                filled.getCell(1).getCellStyle().getFillForegroundXSSFColor().getRGB());
        assertEquals(FillPatternType.NO_FILL, plain.getCell(1).getCellStyle().getFillPatternEnum());
        // an as-of date without millis stays blank; empty cells are blank text
        assertEquals(CellType.BLANK, plain.getCell(6).getCellTypeEnum());
        assertEquals(CellType.BLANK, plain.getCell(3).getCellTypeEnum());
        // equal keys share one cached style, the fill makes another key
        assertEquals(plain.getCell(0).getCellStyle().getIndex(), sheet.getRow(3).getCell(0).getCellStyle().getIndex());
        assertNotEquals(plain.getCell(1).getCellStyle().getIndex(), filled.getCell(1).getCellStyle().getIndex());

        // Widths are in 1/256 of a character: "task:30" matches the label "Task" regardless of
        // case, giving 30*256.
        assertEquals(30 * 256, sheet.getColumnWidth(0));
        assertEquals(12 * 256, sheet.getColumnWidth(1));
        // auto: "1234.50" in the last data row, 7 chars * 10 pt * 1.2 / 10 = 8
        assertEquals(8 * 256, sheet.getColumnWidth(2));

        // Row 5 exists as a spacer but has no cells.
        assertNull(sheet.getRow(5).getCell(0));
        assertEquals("Total", sheet.getRow(6).getCell(0).getStringCellValue());
        // Footer lines are plain, unlike the bold header caption.
        assertFalse(sheet.getRow(6).getCell(0).getCellStyle().getFont().getBold());
    }

    /**
     * A truncated JSON file and a file that does not exist must both end on the error screen with
     * a java.io exception in its text.
     */
    @Test
    public void unreadableInputShowsErrorScreen() throws Exception {
        for (String uri : new String[]{jsonUri("[{\"cells\":[{\"cellType\":4"), Uri.fromFile(new File(tmp.getRoot(), "missing.json")).toString()}) {
            XlsxGeneratorActivity activity = XlsxExportLauncher.run(exportIntent("com.fendatix.timerecording", uri));
            TextView error = activity.findViewById(R.id.errorTextNode);
            assertTrue(error.getText().toString().startsWith("XLSX generation error:\njava.io."));
            // On error the activity stays open and sets no result Uri.
            assertFalse(activity.isFinishing());
            assertNull(resultUri(activity));
        }
    }

    @Test
    public void withoutCallerFinishesAtOnce() throws Exception {
        // Without a caller package the export ends at once with RESULT_CANCELED and leaves no tmp
        // folder under filesDir.
        XlsxGeneratorActivity activity = XlsxExportLauncher.run(exportIntent(null, jsonUri(ROWS)));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(new File(activity.getFilesDir(), "tmp").exists());
    }

    /**
     * Builds a CellWidthConfig from just a rules string and column labels.
     */
    static CellWidthConfig widths(String config, String... labels) {
        Bundle b = new Bundle();
        b.putString("KEY_CELLWIDTH_CONFIG_STRING", config);
        b.putStringArrayList("KEY_COLUMN_LABELS", new ArrayList<>(Arrays.asList(labels)));
        return new CellWidthConfig(b);
    }

    @Test
    public void cellWidthRules() {
        // Trace: TASK:30 matches Task regardless of case; net*sum:15 takes Net total sum before
        // *total* can; *total*:20 takes Grand total; hou*:AUTO gives Hours -1; Xhours misses the
        // prefix hou* and falls to *:12; note:abc and rate:-4 match but are not valid widths, so
        // they give 0 instead of falling through to *:12.
        CellWidthConfig c = widths("TASK:30\nnet*sum:15\n*total*:20\nhou*:AUTO\nnote:abc\nrate:-4\n*:12",
                "Task", "Net total sum", "Grand total", "Hours", "Xhours", "Note", "Rate", "Other");
        assertTrue(c.enabled);
        assertArrayEquals(new int[]{30, 15, 20, -1, 12, 0, 0, 12}, c.columnWidths);

        // the wildcard setting, and a leading "*" rule that shadows the rest
        assertArrayEquals(new int[]{9, 9}, widths("wildcard=%\n%:9\ntask:30", "Task", "x").columnWidths);
        // A prefix pattern needs the label to start with it, and no catch-all rule exists, so
        // Xtask gets 0.
        assertArrayEquals(new int[]{0}, widths("tas*:30", "Xtask").columnWidths);

        // A blank or absent rules string turns the config off.
        assertFalse(widths("  ", "Task").enabled);
        assertFalse(new CellWidthConfig(new Bundle()).enabled);
        // An empty string still yields one 0 per label.
        assertArrayEquals(new int[]{0}, widths("", "Task").columnWidths);

        // When KEY_STRINGS0 is present its labels a and b are used instead of KEY_COLUMN_LABELS,
        // so b:5 lands in the second slot.
        Bundle both = new Bundle();
        both.putString("KEY_CELLWIDTH_CONFIG_STRING", "b:5");
        both.putStringArray("KEY_STRINGS0", new String[]{"a", "b"});
        both.putStringArrayList("KEY_COLUMN_LABELS", new ArrayList<>(Arrays.asList("b")));
        assertArrayEquals(new int[]{0, 5}, new CellWidthConfig(both).columnWidths);
    }

    @Test
    public void rowParserKeepsDefaultsForAbsentKeys() throws Exception {
        // The first row has a null text and an unknown key, the second an rgb array and no cells,
        // the third no keys at all.
        ArrayList<RowValues> rows = new RowParser(new JsonReader(new StringReader(
                "[{\"cells\":[{\"cellType\":4,\"text\":null,\"other\":[1]},{}]},{\"rgb\":[1,2,3],\"cells\":[]},{}]"))).rows;
        assertEquals(3, rows.size());
        assertArrayEquals(new int[]{-1, -1, -1}, rows.get(0).rgb);
        CellValue text = rows.get(0).cells.get(0);
        assertEquals(4, text.cellType);
        assertNull(text.text);
        CellValue empty = rows.get(0).cells.get(1);
        // An empty cell object leaves every numeric field at zero; the sum checks them all at
        // once.
        assertEquals(0, empty.cellType + empty.styleFlags + empty.decimals + empty.millis + empty.number, 0);
        assertArrayEquals(new int[]{1, 2, 3}, rows.get(1).rgb);
        // A row without "cells" still gets an empty list, not null.
        assertTrue(rows.get(2).cells.isEmpty());
    }
}
