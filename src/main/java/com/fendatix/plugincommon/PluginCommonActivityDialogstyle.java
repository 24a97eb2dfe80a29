/*
 * On API 35 and later, installs an InsetsPaddingListener on the decor view unless EdgeToEdgeState
 * reports legacy insets; earlier versions get no listener at all.
 */
package com.fendatix.plugincommon;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import insets.EdgeToEdgeState;
import insets.InsetsPaddingListener;

public class PluginCommonActivityDialogstyle extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { 
			EdgeToEdgeState edgeToEdgeState = new EdgeToEdgeState(getWindow());
			if (edgeToEdgeState.legacyInsets) {
				return;
			}
			// The padding is read before the listener is set, so the listener receives the
			// starting padding in left, top, right, bottom order.
			int paddingLeft = edgeToEdgeState.decorView.getPaddingLeft();
			int paddingTop = edgeToEdgeState.decorView.getPaddingTop();
			int paddingRight = edgeToEdgeState.decorView.getPaddingRight();
			int paddingBottom = edgeToEdgeState.decorView.getPaddingBottom();
			int[] padding = new int[] {paddingLeft,paddingTop,paddingRight,paddingBottom};
			edgeToEdgeState.decorView.setOnApplyWindowInsetsListener(new InsetsPaddingListener(edgeToEdgeState, padding));
		}
	}

}
