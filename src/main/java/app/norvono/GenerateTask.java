/*
 * Runs the XLSX generation off the handler thread. It reads the JSON file URI and the option
 * bundle from the activity's intent, builds the file with XlsxWriter, publishes it and sends
 * message 1. On any Throwable it stores the failure, publishes null and sends message 2.
 */
package app.norvono;

import android.os.Bundle;
import android.util.Log;

import com.fendatix.timerec.norvono.XlsxGeneratorActivity;

import java.io.File;

public final class GenerateTask implements Runnable {

    public final XlsxGeneratorActivity activity;

    public GenerateTask(XlsxGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String fileUrl = activity.intent.getStringExtra("com.fendatix.timerecording.JSON_FILE_URI");
        final Bundle xlsxData = activity.intent.getBundleExtra("com.fendatix.timerecording.XLSXDATA");
        try {
            final XlsxWriter w = new XlsxWriter(activity.context, xlsxData, fileUrl);
            final File tmpFile = w.writeWorkbook();
            // The result is published before the handler is signalled, because message 1 finishes
            // the activity.
            activity.publishResult(tmpFile);
            activity.handler.sendEmptyMessage(1);
        } catch (Throwable all) {
            Log.e("ERROR", "error", all);
            // The failure is stored before message 2 is sent, because the handler reads
            // activity.failure to build the error text.
            activity.failure = all;
            activity.publishResult(null);
            activity.handler.sendEmptyMessage(2);
        }
    }
}
