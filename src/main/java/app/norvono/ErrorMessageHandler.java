/*
 * Handles the two messages that GenerateTask sends on the given looper. Message 1 closes the
 * activity. Message 2 replaces the activity's content with an error layout that shows the escaped
 * stack trace of activity.failure. For a trace over 1900 characters that contains a nested cause,
 * the innermost cause's trace is appended after it.
 */
package app.norvono;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.fendatix.timerec.norvono.XlsxGeneratorActivity;
import com.fendatix.timerecording.support.R;

import util.FileUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorMessageHandler extends Handler {

    public final XlsxGeneratorActivity activity;

    public ErrorMessageHandler(XlsxGeneratorActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {   // done
            activity.finish();
        }
        if (msg.what == 2) {   // error

            // The error layout must be set before findViewById, or the text view would not be
            // found.
            activity.setContentView(R.layout.simple_error_body);

            final TextView tv = activity.findViewById(R.id.errorTextNode);
            StringBuilder sb = new StringBuilder();
            sb.append("XLSX generation error:\n");
            Throwable c = activity.failure;
            // This placeholder stays unless the long-trace branch finds an innermost cause.
            String rootTrace = "<no exception>";
            String trace;
            if (c == null) {
                trace = "<no exception>";
            } else {
                StringWriter writer = new StringWriter();
                c.printStackTrace(new PrintWriter(writer));
                trace = writer.getBuffer().toString();
            }
            // long traces: append the root cause separately
            if (trace != null && trace.length() > 1900 && trace.indexOf("Caused by: ") >= 0) {
                // Walks the cause chain to the innermost throwable. It stops at a cause that
                // refers to itself, so the loop cannot run forever.
                while (c != null) {
                    if (c.getCause() == null) break;
                    if (c.getCause() == c) break;
                    c = c.getCause();
                }
                if (c != null) {
                    StringWriter writer = new StringWriter();
                    c.printStackTrace(new PrintWriter(writer));
                    rootTrace = writer.getBuffer().toString();
                }
                // The full trace is kept and the root cause's trace is repeated after it, so the
                // root cause stays visible in a long trace.
                sb.append(FileUtils.escape(trace) + "\nCaused by: " + FileUtils.escape(rootTrace));
            } else {
                sb.append(FileUtils.escape(trace));
            }
            tv.setText(sb.toString());
        }
    }
}
