package insets;

import android.os.Build;
import android.view.View;
import android.view.Window;

/*
Holds the decor view of a window; legacyInsets is set below API 35
or when there is no decor view.
*/
public final class EdgeToEdgeState {

    public final View decorView;
    public final boolean legacyInsets;

    public EdgeToEdgeState(Window window) {
        // A null window leaves decorView null, and that alone sets legacyInsets.
        this.decorView = window != null ? window.getDecorView() : null;
        this.legacyInsets = Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM || decorView == null;
    }

}
