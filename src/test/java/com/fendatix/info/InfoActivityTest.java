/*
 * Robolectric tests for InfoActivity, each starting from a freshly set up activity. They cover the
 * title and styled link texts, the store links falling back from the Play Store to any viewer to a
 * toast, the help link, the reports popup's explicit export intent and window-inset padding.
 * checkActivities(true) is switched on partway through some tests, so that later clicks hit
 * unresolvable intents.
 */
package com.fendatix.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowInsets;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fendatix.timerecording.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Built per test instance, so each test starts from a newly created, started and resumed
     * activity.
     */
    final InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Opens the reports popup, checks the title of item 2 and calls the popup's listener directly
     * with the chosen item.
     */
    void pick(int item) {
        click(R.id.splashOpenReports);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Time recording app (pro)", popup.getMenu().findItem(2).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void showsTitleAndLinks() {
        assertEquals("XLSX export plug-in", activity.getTitle().toString());
        Spanned free = (Spanned) ((TextView) activity.findViewById(R.id.splashPkgFree)).getText();
        assertEquals("• Time recording app (free)", free.toString());
        // The bold span runs to the very end of the text.
        assertEquals(free.length(), free.getSpanEnd(free.getSpans(0, free.length(), StyleSpan.class)[0]));
        Spanned help = (Spanned) ((TextView) activity.findViewById(R.id.splashLinkBackupRestore)).getText();
        assertEquals("How to open the reports: see the help page", help.toString());
        // Only the trailing phrase carries the underline, not the lead-in.
        UnderlineSpan link = help.getSpans(0, help.length(), UnderlineSpan.class)[0];
        assertEquals("see the help page", help.subSequence(help.getSpanStart(link), help.getSpanEnd(link)).toString());
    }

    @Test
    public void storeLinkTriesStoreThenAnyViewerThenToast() {
        String url = "https://play.google.com/store/apps/details?id=com.fendatix.timerecording.pro";
        click(R.id.splashPkgPro);
        Intent store = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(url, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // From here on, starting an intent that nothing resolves fails as it would on a device.
        app.checkActivities(true);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
        click(R.id.splashPkgPro);
        Intent any = app.getNextStartedActivity();
        assertEquals(url, any.getDataString());
        assertNull(any.getPackage());

        click(R.id.splashPkgFree);
        assertEquals("Cannot open Google Play Store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpLineOpensHelpPageOrToast() {
        click(R.id.splashLinkBackupRestore);
        Intent help = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://help.example/timerecording/kb007_reports/en.html", help.getDataString());

        // With checking on, the help intent finds no browser, so the toast is shown.
        app.checkActivities(true);
        click(R.id.splashLinkBackupRestore);
        assertEquals("Cannot open browser", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsPopupAsksAppToExport() {
        pick(1);
        Intent export = app.getNextStartedActivity();
        assertEquals("com.fendatix.timerecording.activity.DATA_EXPORT", export.getAction());
        assertEquals("com.fendatix.timerecording", export.getComponent().getPackageName());
        assertEquals("com.fendatix.timerecording.DispatcherActivityV2", export.getComponent().getClassName());
        assertEquals(1, export.getIntExtra("EXTRA_EXP_FORCE_XLSX", 0));
        assertEquals(3, export.getIntExtra("EXTRA_EXP_VIEW_TYPE", 0));
        // The as-of date is today's date as yyyy-MM-dd, so the check compares against the date at
        // run time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), export.getStringExtra("EXTRA_EXP_ASOF_DATE"));

        app.checkActivities(true);
        // Item 2's explicit component does not resolve once checking is on, so "App not found" is
        // shown.
        pick(2);
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insetsPadDecorView() {
        View decor = activity.getWindow().getDecorView();
        int[] base = {decor.getPaddingLeft(), decor.getPaddingTop(), decor.getPaddingRight(), decor.getPaddingBottom()};
        // The cutout pads the left edge by 20 and the bars pad the top by 63. The bottom gains 300
        // from the keyboard, not 24+300, and the right stays unchanged.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 63, 0, 24))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(20, 0, 0, 0))
                .build();
        // Applied twice, the padding must stay the same, so insets are added to the base padding
        // rather than accumulated. The listener hands back the same insets object.
        for (int i = 0; i < 2; i++) {
            assertSame(insets, decor.dispatchApplyWindowInsets(insets));
            assertArrayEquals(new int[]{base[0] + 20, base[1] + 63, base[2], base[3] + 300},
                    new int[]{decor.getPaddingLeft(), decor.getPaddingTop(), decor.getPaddingRight(), decor.getPaddingBottom()});
        }
    }
}
