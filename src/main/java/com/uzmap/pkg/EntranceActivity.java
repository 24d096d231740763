/*
 * Starts the app, opens the start page and shows the privacy dialog when needed. It forwards
 * pause, resume, activity results and permission answers to the module host and the permission
 * registry.
 */
package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdavex.Engine;
import com.evdavex.common.permission.PermissionRegistry;
import com.uzmap.pkg.frame.PageBootstrap;
import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.WebNavigator;
import com.uzmap.pkg.uzcore.startup.PrivacyDialog;
import com.uzmap.pkg.uzcore.startup.PrivacyUpdater;
import com.uzmap.pkg.uzcore.uzmodule.dispatch.ModuleHost;

/**
 * The app's start: the library and the runtime get the context and the settings, then the start page
 * opens under the splash.
 */
public class EntranceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.getInstance(this);
		// init must run before getSettings is read further down, because the settings stay null
		// until init loads them.
		AppRuntime.getInstance().init(this);
		PageBootstrap.initialize(this);
		WebNavigator.getInstance(this).loadPage(null, true);
		PrivacyDialog.showIfNeeded(this);
		new PrivacyUpdater(AppRuntime.getInstance().getSettings()).checkUpdate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ModuleHost.notifyPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ModuleHost.notifyResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, so activity results reach only ModuleHost.
		ModuleHost.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Every permission answer goes to the shared PermissionRegistry, which is also
		// PermissionDialogListener's default host.
		PermissionRegistry.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
