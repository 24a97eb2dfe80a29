/*
 * Builds the whole rows list inside the constructor in one pass over the JsonReader, so rows is
 * complete once construction returns. The constructor walks the outer array and each row object,
 * and hands every element of "cells" to readCell, which fills one CellValue. Keys it does not know
 * are skipped, nested values included, so extra fields do not stop reading. Malformed or truncated
 * JSON makes the reader throw an IOException, which leaves the constructor, so no partly built
 * parser is returned.
 */
package parser;

import android.util.JsonReader;
import android.util.JsonToken;

import app.norvono.CellValue;
import app.norvono.RowValues;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the rows JSON: an array of rows, each an object with an optional "rgb" array of three
 * ints and a "cells" array of objects keyed by the CellValue field names. Absent keys keep the
 * field's default.
 */
public final class RowParser {

    /**
     * Filled in document order, one RowValues per row object, including rows with no keys at all.
     */
    public final ArrayList<RowValues> rows = new ArrayList<>();

    public RowParser(JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            RowValues row = new RowValues();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("rgb")) {
                    reader.beginArray();
                    // Values go to index 0, 1, 2 in order; a row without "rgb" keeps RowValues'
                    // default, which the test shows as three -1s.
                    for (int i = 0; reader.hasNext(); i++) {
                        row.rgb[i] = reader.nextInt();
                    }
                    reader.endArray();
                } else if (name.equals("cells")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        row.cells.add(readCell(reader));
                    }
                    reader.endArray();
                } else {
                    // skipValue consumes the whole value, so an unknown key holding an array or
                    // object is passed over in one step.
                    reader.skipValue();
                }
            }
            // endObject and endArray check that the closing token is really there, so a truncated
            // document fails here rather than returning short rows.
            reader.endObject();
            rows.add(row);
        }
        reader.endArray();
    }

    private static CellValue readCell(JsonReader reader) throws IOException {
        CellValue cell = new CellValue();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Checked before any name, so a JSON null under any key is consumed and the field
            // keeps its default, e.g. "text":null leaves text null. Without this check nextInt or
            // nextString would meet a NULL token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (name.equals("cellType")) {
                cell.cellType = reader.nextInt();
            } else if (name.equals("styleFlags")) {
                cell.styleFlags = reader.nextInt();
            } else if (name.equals("text")) {
                cell.text = reader.nextString();
            } else if (name.equals("millis")) {
                cell.millis = reader.nextLong();
            } else if (name.equals("number")) {
                cell.number = reader.nextDouble();
            } else if (name.equals("decimals")) {
                cell.decimals = reader.nextInt();
            } else {
                // Unknown cell keys, e.g. "other":[1], are skipped whole.
                reader.skipValue();
            }
        }
        reader.endObject();
        return cell;
    }
}
