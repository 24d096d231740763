/*
 * Shows a full-screen, transparent dialog that hosts a SuperWebview running a privacy page until
 * the user accepts. showIfNeeded checks whether consent is still required, picks a script path and
 * opens the dialog only if that file exists, keeping the dialog in a static field. accept records
 * consent in PrivacyStore and dismisses that stored dialog. Dismissing the dialog destroys its
 * webview.
 */
package com.uzmap.pkg.uzcore.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evdavex.app.runtime.Platform;
import com.evdavex.io.IoUtils;
import com.evdavex.io.StringUtils;
import com.evdavex.compat.window.WindowHelper;
import com.uzmap.pkg.openapi.SuperWebview;
import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.storage.PrivacyStore;

public class PrivacyDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	
	/**
	 * Dialog most recently opened by showIfNeeded; accept dismisses it and resets this to null, so
	 * a later accept only records acceptance.
	 */
	private static PrivacyDialog instance;

	private SuperWebview webview;
	
	private PrivacyDialog(Context context) {
		// The title feature is requested here, before onCreate sets the content view, because
		// Android rejects it once content exists. The webview is built now so that loadUrl can run
		// before show, as showIfNeeded does.
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setOnShowListener(this);
		setOnDismissListener(this);
		setOnCancelListener(this);
		setCancelable(false);	// 不响应点击阴影部分事件
		webview = new SuperWebview(context, null);
		webview.setAcceptClient(false);
		applyWindowStyle();
	}
	
	private void notifyShowState (boolean shown) {
	}
	
	/**
	 * True when the settings do not require consent or the store has recorded acceptance; for
	 * example, privacyRequired false gives true even if nothing was ever accepted.
	 */
	public static boolean isPrivacyAccepted () {
		AppSettings settings = AppRuntime.getInstance().getSettings();
		boolean accepted = PrivacyStore.getInstance().isAccepted();
		return !settings.privacyRequired || accepted;
	}
	
	public static boolean showIfNeeded (Activity activity) {
		if (!isPrivacyAccepted()) {
			String url;
			String customUrl = PrivacyStore.getInstance().getCustomUrl();
			// Only whether a custom URL is stored picks the path: a non-empty value selects
			// privacy/privacy.js under the platform root dir, otherwise the bundled asset copy is
			// used.
			if (!StringUtils.isEmpty(customUrl)) {
				String baseDir = Platform.getRootDir();
				url = "file://" + baseDir + "/privacy/privacy.js";
			} else {
				url = "file:///android_asset/widget/pages/privacy/privacy.js";
			}
			// If the chosen script is absent, no dialog is shown and true is returned as if
			// consent were given; false means the dialog is now up.
			if (IoUtils.exists2(url)) {
				PrivacyDialog instance = new PrivacyDialog(activity);
				instance.loadUrl(url);
				instance.show();
				PrivacyDialog.instance = instance;
				return false;
			}
		}
		return true;
	}

	public static void accept () {
		PrivacyStore.getInstance().setAccepted(true);
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
	}
	
	private void applyWindowStyle () {
		Window window = getWindow();
		if (window != null) {
			// No dim, a transparent background and zero decor padding let the MATCH_PARENT webview
			// cover the whole screen with no frame.
			window.setDimAmount(0f);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			View decorView = window.getDecorView();
			decorView.setPadding(0, 0, 0, 0);
			int uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(uiFlags);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; 
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.gravity = Gravity.FILL;
		    layoutParams.flags |= 0x88000000;
			WindowHelper.applyAttributes(layoutParams);
			// The attributes were edited on the object from getAttributes; setAttributes is what
			// applies them to the window.
			window.setAttributes(layoutParams);
		}
	}
	
	public final void loadUrl (String url) {
		webview.start(url);
	}
	
	@Override
	public void onBackPressed() {
		webview.windowBack();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(webview, new ViewGroup.LayoutParams(-1, -1));
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		notifyShowState(false);
		webview.destroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		notifyShowState(true);
	}
}
