package com.uzmap.pkg.uzcore.startup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.ResultCallback;

/**
 * The launch view laid over the app while its start page loads: the app's name on a plain background.
 */
public class SplashView extends FrameLayout {

	interface SplashListener {
		void onFinish(boolean success);
	}

	private boolean hiding, dismissed;

	public SplashView(Activity activity) {
		super(activity);
		// A white background with the app's label filling and centred in the view.
		setBackgroundColor(Color.WHITE);
		TextView name = new TextView(activity);
		name.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		name.setGravity(Gravity.CENTER);
		addView(name, new LayoutParams(-1, -1));
	}

	/** 0: the overlay's default. */
	long getTimeout() {
		return 0;
	}

	void setHiding(boolean hiding) {
		this.hiding = hiding;
	}

	boolean isHiding() {
		return hiding;
	}

	/** It has nothing of its own to load or verify, so it never calls the listener. */
	void setListener(SplashListener listener) {
	}

	boolean isDismissed() {
		// Only finish sets this, and it never goes back to false.
		return dismissed;
	}

	Object getPayload() {
		return null;
	}

	void setVerified(boolean verified) {
	}

	/** Loaded once it has been laid out on the screen. */
	boolean isLoaded() {
		// False until the first layout pass after being attached.
		return isLaidOut();
	}

	/**
	 * Call only while attached to a parent, because the view removes itself first. The callback
	 * always gets true.
	 */
	void finish(ResultCallback callback) {
		dismissed = true;
		((ViewGroup) getParent()).removeView(this);
		if (callback != null) {
			callback.onResult(true);
		}
	}
}
