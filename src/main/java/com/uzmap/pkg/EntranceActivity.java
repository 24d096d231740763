package com.uzmap.pkg;

import android.app.Activity;
import android.os.Bundle;

import com.evdavex.Engine;
import com.uzmap.pkg.frame.PageBootstrap;
import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.WebNavigator;

/**
 * The app's start: the library and the runtime get the context and the settings, then the start page
 * opens under the splash.
 */
public class EntranceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.getInstance(this);
		AppRuntime.getInstance().init(this);
		PageBootstrap.initialize(this);
		WebNavigator.getInstance(this).loadPage(null, true);
	}
}
