/*
 * Accepts any entry whose name ends in lowercase ".xlsx", whatever the directory.
 */
package app.norvono;

import java.io.File;
import java.io.FilenameFilter;

public final class XlsxFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".xlsx");
    }
}
