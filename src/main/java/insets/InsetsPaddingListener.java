/*
 * Pads the window's decor view so content clears system bars, the IME and display cutouts, plus a
 * fixed extra padding. Insets and the padding array are both in left, top, right, bottom order.
 * The insets are returned unchanged, so child views still receive them; decorView must be non-null
 * when this runs.
 */
package insets;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {

    public final EdgeToEdgeState helper;
    public final int[] padding;

    public InsetsPaddingListener(EdgeToEdgeState helper, int[] padding) {
        this.helper = helper;
        this.padding = padding;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets originalInsets) {

        int [] orgValues = {0, 0, 0, 0};
        // Requesting the three types together yields the combined insets, so each side clears
        // whichever type reaches furthest.
        Insets gi = originalInsets.getInsets(WindowInsets.Type.systemBars()
            | WindowInsets.Type.ime()
            | WindowInsets.Type.displayCutout());
        orgValues[0] = gi.left;
        orgValues[1] = gi.top;
        orgValues[2] = gi.right;
        orgValues[3] = gi.bottom;

        // Each side is inset plus extra, e.g. a top inset of 24 with padding[1] of 8 gives a top
        // padding of 32.
        helper.decorView.setPadding(orgValues[0] + padding[0],
            orgValues[1] + padding[1],
            orgValues[2] + padding[2],
            orgValues[3] + padding[3]);
        return originalInsets;
    }
}
