/*
 * Parses a line-based width configuration from a Bundle and resolves one width per column title.
 * The constructor reads the titles and config text, takes the wildcard character and auto-width
 * factor through readSetting, turns each line containing ":" into a ColumnWidthRule, then gives
 * each column the width of the first rule that matches its lowercased title. A width is 0 when
 * nothing matches or the value is invalid, -1 for "auto", otherwise the positive number given.
 * readSetting depends on config, so config must be assigned before it is called.
 */
package app.norvono;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

public final class CellWidthConfig {

    public final String wildcard;
    public final String config;
    public final float autoWidthFactor;
    public final int[] columnWidths;
    public final int columnCount;
    public final ArrayList rules = new ArrayList();
    public final boolean enabled;

    public CellWidthConfig(Bundle arg) {
        String[] colTitles = null;
        // When both keys are present, KEY_STRINGS0 wins and KEY_COLUMN_LABELS is ignored.
        if (arg.containsKey("KEY_STRINGS0")) {
            colTitles = arg.getStringArray("KEY_STRINGS0");
        }
        else if (arg.containsKey("KEY_COLUMN_LABELS")) {
            colTitles = arg.getStringArrayList("KEY_COLUMN_LABELS").toArray(new String[0]);
        }

        // "KEY_CELLWIDTH_CONFIG_STRING" requires one rule per line, delimiter ":"
        // example: "*:60"
        String cfgString = arg.getString("KEY_CELLWIDTH_CONFIG_STRING");
        cfgString = cfgString != null ? cfgString.trim() : "";

        config = cfgString.toLowerCase(Locale.getDefault()); // match case-insensitive
        // Rules are only parsed and matched when there is config text and at least one column
        // title.
        enabled = config.trim().length() > 0 && (colTitles != null && colTitles.length > 0);

        columnCount = colTitles != null ? colTitles.length : 0;
        columnWidths = new int[columnCount];

        // wildcard char
        String tmp = readSetting("wildcard=");
        // The value after "wildcard=" is taken untrimmed up to the line end, so only its first
        // character counts, e.g. "wildcard=%" gives "%".
        wildcard = tmp.length() > 0 ? tmp.substring(0, 1) : "*";

        // Missing or unparsable settings keep 1.2, since parsing "" throws; this runs before the
        // early return, so the factor is set even when disabled.
        float fraction = 1.2f;
        try {
            fraction = Float.parseFloat(readSetting("auto_width_factor="));
        }
        catch (Exception ignored) {}
        autoWidthFactor = fraction;

        if (enabled == false) { // entries not relevant
            return;
        }

        // Setting lines such as "wildcard=%" have no colon and are skipped below as rules.
        StringTokenizer sTok = new StringTokenizer(config, "\n");
        while (sTok.hasMoreTokens()) {
            String node = sTok.nextToken();
            node = node!=null?node.trim():"";
            final boolean hasRule = node.contains(":");
            if (hasRule == false) {
                continue;
            }
            // Splitting at the last colon lets names contain colons, e.g. "a:b:80" gives name
            // "a:b" and width "80".
            int lastIndex = node.lastIndexOf(":");
            String namePart = node.substring(0, lastIndex).trim();
            String widthPart = node.substring(lastIndex + 1).trim();

            // each entry is [wildcard_str1]ASTERISK[wildcard_str2] : WIDTH-VALUE or "auto"
            ColumnWidthRule rule = new ColumnWidthRule();
            if (namePart.equals(wildcard)) {
                rule.wildcardAll = true;
            }
            else {
                rule.anchoredStart = !namePart.startsWith(wildcard);
                rule.anchoredEnd = !namePart.endsWith(wildcard);
                // The wildcard acts as a delimiter and repeated wildcards collapse, e.g.
                // "*net*pay" gives parts "net","pay" with anchoredStart false and anchoredEnd
                // true.
                StringTokenizer sTok2 = new StringTokenizer(namePart, wildcard);
                while (sTok2.hasMoreTokens()) {
                    String part = sTok2.nextToken();
                    if (part != null && part.length() > 0) {
                        rule.parts.add(part);
                    }
                }
            }

            // Zero, negative or non-numeric widths leave 0, the same as no match.
            rule.fixedWidth = 0;
            if (widthPart.equalsIgnoreCase("auto")) {
                rule.fixedWidth = -1;
            }
            else {
                try {
                    if (Integer.parseInt(widthPart) > 0) {
                        rule.fixedWidth = Integer.parseInt(widthPart);
                    }
                } catch (Exception ignored) {
                }
            }

            rules.add(rule);
        }


        // Rules are tried in config order and the first match wins, so a leading catch-all rule
        // shadows every later rule.
        for (int i = 0; i < columnCount; i++) {

            String checkKey = colTitles[i];
            // Null titles are compared as "{null}".
            checkKey = checkKey != null ? checkKey.toLowerCase(Locale.getDefault()) : "{null}";

            ColumnWidthRule matched = null;
            for (Iterator iter = rules.iterator(); iter.hasNext(); ) {

                ColumnWidthRule rule = (ColumnWidthRule) iter.next();
                ArrayList parts = rule.parts;

                if (rule.wildcardAll) { // anything
                    matched = rule;
                    break;
                }

                // An exact hit ends here; otherwise a single-part rule falls through, so "net*"
                // still matches "netto" by its anchored prefix.
                if (parts.size() == 1) { // single token
                    if (parts.get(0).equals(checkKey)) {
                        matched = rule;
                        break;
                    }
                }

                // check that all parts appear in sequence
                if (parts.size() == 0) {
                    // Names made only of wildcards, or empty names as in ":50", have no parts and
                    // never match.
                    continue;
                }
                if (rule.anchoredStart && !checkKey.startsWith((String) parts.get(0))) {
                    continue;
                }
                if (rule.anchoredEnd && !checkKey.endsWith((String) parts.get(parts.size() - 1))) {
                    continue;
                }

                // Each part is searched after the end of the previous one, so "*net*pay" matches
                // "net pay" but not "pay net".
                int pos = 0;
                boolean fullMatch = true;
                for (Iterator iterator = parts.iterator(); iterator.hasNext(); ) {
                    String p = (String) iterator.next();
                    pos = checkKey.indexOf(p, pos);
                    if (pos == -1) {
                        fullMatch = false;
                        break;
                    }
                    pos += p.length();
                }
                if (fullMatch) {
                    matched = rule;
                    break;
                }
            }

            if (matched != null) {
                // Unmatched columns keep the array default of 0.
                columnWidths[i] = matched.fixedWidth;
            }
        }
    }

    /**
     * Returns the text after the first occurrence of token anywhere in config up to the line end,
     * or "" when absent; config is lowercased, so tokens must be lowercase.
     */
    public String readSetting(String token) {
        int pos = config.indexOf(token);
        if (pos >= 0) {
            pos += token.length();
            int pos2 = config.indexOf("\n", pos);
            if (pos2 == -1) {
                pos2 = config.length();
            }
            return config.substring(pos, pos2);
        }
        return "";
    }

}
