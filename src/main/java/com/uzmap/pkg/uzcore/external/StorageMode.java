package com.uzmap.pkg.uzcore.external;

import android.content.Context;
import android.view.View;

public class StorageMode {

	/** The mode of the app's SharedPreferences. */
	public static final int mode = Context.MODE_PRIVATE;

	/** Sets the view's layer type (1 software, 2 hardware). */
	public static void apply(View view, int layerType) {
		// 0 (none) removes the layer. A null Paint keeps the default layer paint.
		view.setLayerType(layerType, null);
	}
}
