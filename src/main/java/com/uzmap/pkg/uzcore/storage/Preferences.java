/*
 * Opens the private uz_storage preferences file that this package's stores read and write.
 */
package com.uzmap.pkg.uzcore.storage;

import android.content.Context;
import android.content.SharedPreferences;

class Preferences {

	static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("uz_storage", Context.MODE_PRIVATE);
	}
}
