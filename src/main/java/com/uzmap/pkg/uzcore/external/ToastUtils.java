/*
 * Shows text as a short toast on the context that AppRuntime.getInstance() supplies.
 */
package com.uzmap.pkg.uzcore.external;

import android.widget.Toast;

import com.uzmap.pkg.uzcore.AppRuntime;

public class ToastUtils {

	public static void show(String text) {
		Toast.makeText(AppRuntime.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
