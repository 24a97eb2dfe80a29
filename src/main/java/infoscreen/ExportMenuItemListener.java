/*
 * Handles a choice from the export popup by sending an explicit data-export intent to one of two
 * apps. Item 1 targets the free package and item 2 the pro package; any other id leaves the "-na-"
 * placeholder, so startActivity fails and the toast is shown. The intent requests an XLSX export
 * with view type 3, stamped with the current day, and the click is always reported as consumed.
 */
package infoscreen;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.fendatix.info.InfoActivity;

import java.util.Date;

public final class ExportMenuItemListener implements
        PopupMenu.OnMenuItemClickListener {

    public final InfoClickListener owner;

    public ExportMenuItemListener(InfoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Handles the popup built in InfoClickListener.showExportPopup.
        final InfoActivity activity = owner.activity;

        int itemId = item.getItemId();
        Context self = activity.context;

        Intent i = new Intent();
        String packageName = "-na-";
        // These ids match the items added in InfoClickListener.showExportPopup.
        if (itemId == 2) {packageName = "com.fendatix.timerecording.pro";}
        else if (itemId == 1) {packageName = "com.fendatix.timerecording";}
        i.setComponent(new ComponentName(packageName, "com.fendatix.timerecording.DispatcherActivityV2"));
        i.setAction("com.fendatix.timerecording.activity.DATA_EXPORT");
        i.putExtra("EXTRA_EXP_FORCE_XLSX", 1);
        i.putExtra("EXTRA_EXP_VIEW_TYPE", 3);

        // The as-of date is today in year-month-day form, formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String refStamp = sdf.format(new Date());
        i.putExtra("EXTRA_EXP_ASOF_DATE", refStamp);
        try {
            self.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(self,
                    "App not found",
                    Toast.LENGTH_SHORT).show();
        }

        // Returning true marks the click as handled even when the app was missing.
        return true;
    }

}
