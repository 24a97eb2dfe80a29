/*
 * Copies bytes from a content Uri or a file into a destination file through one shared buffer
 * loop, and tidies stack-trace text for display.
 */
package util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies what the ContentResolver opens for uri into dir/name and returns that file.
     */
    public static File copyFromUri(Context context, Uri uri, File dir, String name) throws IOException {
        File target = new File(dir, name);
        // try-with-resources closes the ContentResolver stream even when copy throws; in that case
        // the target file may be left partly written.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, target);
        }
        return target;
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dst);
        }
    }

    private static void copy(InputStream in, File dst) throws IOException {
        // FileOutputStream creates dst or truncates it, so an existing file is overwritten and
        // never appended to.
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // Stops at -1, end of stream; with a non-empty buffer, read never returns 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Makes a stack trace fit a plain TextView: tabs become two spaces and carriage returns go.
     */
    public static String escape(String trace) {
        // Replacements run in order on the whole string, so "a\tb\r\n" becomes "a  b\n".
        return trace.replace("\t", "  ").replace("\r", "");
    }
}
