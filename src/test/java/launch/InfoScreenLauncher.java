/*
 * Manual driver run as a Robolectric test with no assertions, steered entirely by system
 * properties. It prints the info screen's texts. If a click target is given, it also prints the
 * started intent or, failing that, the latest toast.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;


import com.fendatix.info.InfoActivity;
import com.fendatix.timerecording.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the user's and the device's part: starts the info screen, prints its texts, clicks one view
 * (and picks a popup item) and prints the intent that was started or the toast shown.
 * mvn -q test -Dtest=InfoScreenLauncher [-Dclick=splashPkgFree|splashPkgPro|splashLinkBackupRestore|splashOpenReports]
 *     [-Ditem=1|2] [-Dmissing=true]
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenLauncher {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // On a device without the app or a viewer, nothing resolves the intent.
        shadowOf(app).checkActivities(Boolean.getBoolean("missing"));
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        System.out.println("title: " + activity.getTitle());
        for (int id : new int[]{R.id.splashPkgFree, R.id.splashPkgPro, R.id.splashLinkBackupRestore, R.id.splashOpenReports}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) activity.findViewById(id)).getText());
        }
        String click = System.getProperty("click");
        // Without -Dclick, only the title and the four texts are printed.
        if (click == null) {
            return;
        }
        // Turns the id name from the command line into a resource id at run time.
        View view = activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName()));
        view.performClick();
        // Only the reports view opens a popup; for the other views this is expected to be null.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null) {
            System.out.println("popup: " + popup.getMenu().getItem(0).getTitle() + " | " + popup.getMenu().getItem(1).getTitle());
            // Item 1 is used when -Ditem is not given.
            int item = Integer.getInteger("item", 1);
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        }
        // Runs work posted to the main looper, so that any start or toast it causes has happened
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity gives null when nothing started; the click then ended in a toast,
        // or in nothing, and null is printed.
        if (started != null) {
            System.out.println("started: action=" + started.getAction() + " data=" + started.getData()
                    + " package=" + started.getPackage() + " component=" + started.getComponent()
                    + " extras=" + started.getExtras());
        } else {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
