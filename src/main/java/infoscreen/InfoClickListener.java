/*
 * One click listener whose mode selects the action and how payload is read. Mode 0 treats payload
 * as a package name and opens its store page, mode 1 treats it as a URL to view, and any other
 * mode treats it as the View that anchors an export popup. A payload of the wrong type for the
 * mode fails with a ClassCastException at click time. The popup hands item clicks to
 * ExportMenuItemListener, which reads activity back from this listener.
 */
package infoscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.fendatix.info.InfoActivity;
import com.fendatix.timerecording.support.R;

public final class InfoClickListener implements View.OnClickListener {

    public final InfoActivity activity;
    public final int mode;
    public final Object payload;

    public InfoClickListener(InfoActivity activity, Object payload, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0: openStorePage(v);break;
            case 1: openLink(v);break;
            default: showExportPopup(v);break;
        }
    }

    /**
     * Tries the store app first, then any app that can view the URL, and only then shows a toast.
     */
    private void openStorePage(View ignored) {
        Context self = activity.context;
        String url = "https://play.google.com/store/apps/details?id={pkg}";
        // The package name replaces the {pkg} placeholder in the store URL.
        url = url.replace("{pkg}", (String)payload);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");
            self.startActivity(intent);
        }
        catch(ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                self.startActivity(intent);
            } catch(ActivityNotFoundException e2) {
                Toast.makeText(self, "Cannot open Google Play Store", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openLink(View ignored) {
        Context self = activity.context;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A URL that no installed app can handle ends in the "Cannot open browser" toast, not
            // an exception.
            intent.setData(Uri.parse((String)payload));
            self.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(self, "Cannot open browser", Toast.LENGTH_SHORT).show();
        }
    }

    private void showExportPopup(View ignored) {
        // In export mode the payload is the view the popup is anchored to, not the clicked view.
        View v = (View)payload;
        Context self = activity.context;
        PopupMenu popup = new PopupMenu(self, v);
        // Item ids 1 and 2 are what ExportMenuItemListener maps to the free and pro packages.
        popup.getMenu().add(0, 1, 0, R.string.splashTimeRecordingFree);
        popup.getMenu().add(0, 2, 0, R.string.splashTimeRecordingPro);
        popup.setOnMenuItemClickListener(new ExportMenuItemListener(this));
        popup.show();
    }

}
