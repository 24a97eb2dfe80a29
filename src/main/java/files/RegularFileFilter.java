/*
 * Accepts only regular files, so directories and other entries are excluded.
 */
package files;

import java.io.File;
import java.io.FileFilter;

public final class RegularFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
