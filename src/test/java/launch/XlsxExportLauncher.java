/*
 * Manual driver that plays the calling app: it loads options from a properties file into the
 * XLSXDATA Bundle and points the intent at a JSON file. run then drives the main looper until the
 * activity finishes or shows its error screen. The driver prints the finish state, result code,
 * Uri and error text, then copies the returned workbook to a file. XlsxExportTest reuses run for
 * its own starts.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.fendatix.timerec.norvono.XlsxGeneratorActivity;
import com.fendatix.timerecording.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * Does the time-recording app's part: starts the export with the three extras, runs the main
 * looper until the activity finishes or shows its error screen, and saves the returned workbook.
 * mvn -q test -Dtest=XlsxExportLauncher -Djson=rows.json -Doptions=options.properties
 *     [-Dcaller=PKG] -Dout=out.xlsx
 */
@RunWith(RobolectricTestRunner.class)
public class XlsxExportLauncher {

    @Test
    public void launch() throws Exception {
        Properties options = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("options"))) {
            options.load(in);
        }
        Bundle data = new Bundle();
        // Value types follow the keys: the two size keys become ints, KEY_STRINGS0 and
        // KEY_CAPTION_* become String[] split on "|", and the column labels become an ArrayList.
        // For example "Report|Employee: Jane" gives two header lines.
        for (String key : options.stringPropertyNames()) {
            String value = options.getProperty(key);
            if (key.equals("KEY_FONT_SIZE") || key.equals("KEY_MAX_CELL_COUNT")) {
                // trim allows spaces around the number; anything else makes parseInt throw and
                // stops the run.
                data.putInt(key, Integer.parseInt(value.trim()));
            } else if (key.equals("KEY_STRINGS0") || key.startsWith("KEY_CAPTION_")) {
                // "|" is escaped because split takes a regex; split also drops trailing empty
                // pieces, so "a||" gives just "a".
                data.putStringArray(key, value.split("\\|"));
            } else if (key.equals("KEY_COLUMN_LABELS")) {
                data.putStringArrayList(key, new ArrayList<>(Arrays.asList(value.split("\\|"))));
            } else {
                data.putString(key, value);
            }
        }
        Intent intent = new Intent();
        if (System.getProperty("caller") != null) {
            intent.putExtra("com.fendatix.timerecording.CALLED_BY_PKG", System.getProperty("caller"));
        }
        intent.putExtra("com.fendatix.timerecording.JSON_FILE_URI",
                Uri.fromFile(new File(System.getProperty("json")).getAbsoluteFile()).toString());
        intent.putExtra("com.fendatix.timerecording.XLSXDATA", data);

        XlsxGeneratorActivity activity = run(intent);
        ShadowActivity shadow = shadowOf(activity);
        System.out.println("finished: " + activity.isFinishing());
        System.out.println("result code: " + shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // A cancelled or failed run may set no result intent, hence the null check before reading
        // the extra.
        String uri = result == null ? null : result.getStringExtra("com.fendatix.timerecording.SERVICE_RESULT_FILE_URI");
        System.out.println("result URI: " + uri);
        // The error view exists only once the error screen is shown, so it is null on success.
        TextView error = activity.findViewById(R.id.errorTextNode);
        if (error != null) {
            System.out.println(error.getText());
        }
        if (uri != null) {
            File out = new File(System.getProperty("out", "out.xlsx"));
            try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri));
                 OutputStream os = new FileOutputStream(out)) {
                // Copies the workbook bytes through the ContentResolver, the same way the caller
                // would read them.
                in.transferTo(os);
            }
            System.out.println("workbook written to " + out.getAbsolutePath());
        }
    }

    /** Starts the activity and runs the main looper until it finishes or shows its error screen. */
    public static XlsxGeneratorActivity run(Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume before polling begins.
        XlsxGeneratorActivity activity = Robolectric.buildActivity(XlsxGeneratorActivity.class, intent).setup().get();
        // Sixty-second cap, so a run that never ends its work cannot hang the build.
        long deadline = System.currentTimeMillis() + 60000;
        while (!activity.isFinishing() && activity.findViewById(R.id.errorTextNode) == null
                && System.currentTimeMillis() < deadline) {
            // Work posted back to the main thread runs only when the looper is idled; the sleep
            // gives other threads time in between. After the deadline the activity is returned as
            // it stands.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }
}
