/*
 * Covers an activity with a SplashView and removes it after a timeout or once the view reports it
 * is finished. A failed finish is passed to an optional Verifier, and a true result hides the
 * splash. Non-forced hides wait until the view is loaded, and finish clears the view so that later
 * calls do nothing.
 */
package com.uzmap.pkg.uzcore.startup;

import android.app.Activity;

import com.evdavex.core.TaskScheduler;
import com.evdavex.common.layout.LayoutUtils;
import com.uzmap.pkg.uzcore.ResultCallback;

/**
 * 启动页遮罩层，超时或校验通过后隐藏
 */
public class SplashOverlay {
	
	private Activity activity;
	private SplashView splashView;
	private Verifier verifier;
	
	public static abstract class Verifier {
		public abstract boolean verify (Object data);
	}
	
	public SplashOverlay (Activity activity) {
		this.activity = activity;
	}

	/**
	 * The timeout path does a non-forced hide, so a splash that is not yet loaded is only flagged
	 * as hiding, not removed.
	 */
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide(false, null);
		}
	};
	
	/**
	 * Clearing splashView lets a later show create a new view and turns later hide calls into
	 * no-ops.
	 */
	private void finish (ResultCallback callback) {
		if (splashView != null) {
			splashView.finish(callback);
			splashView = null;
		}
	}
	
	public void cancelTimeout () {
		TaskScheduler.cancel(hideTask);
	}
	
	public void setVerifier (Verifier verifier) {
		this.verifier = verifier;
	}
	
	/**
	 * Does nothing while a splash is already up. A non-positive timeout from the view falls back
	 * to 3000 ms. With manual set, the view starts flagged as hiding, so hide(true, ...) returns
	 * early.
	 */
	public void show (boolean manual) {
		if (splashView != null) {
			return;
		}
		splashView = new SplashView(activity);
		activity.addContentView(splashView, LayoutUtils.createParams(-1, -1));
		long timeout = splashView.getTimeout();
		if (timeout <= 0) {
			timeout = 3000;
		}
		if (manual) {
			splashView.setHiding(true);
		}
		TaskScheduler.schedule(hideTask, timeout);
		splashView.setListener(new SplashView.SplashListener() {
			@Override
			public void onFinish(boolean success) {
				if (splashView == null || splashView.isDismissed()) {
					return;
				}
				if (success) {
					hide(false, null);
					TaskScheduler.cancel(hideTask);
				} else {
					// Without a verifier the result is false, and the splash stays until the
					// scheduled timeout hides it.
					Object payload = splashView.getPayload();
					boolean result = false;
					if (verifier != null) {
						result = verifier.verify(payload);
					}
					splashView.setVerified(result);
					if (result) {
						hide(false, null);
						TaskScheduler.cancel(hideTask);
					}
				}
			}
		});
	}
	
	public void hide (boolean force, ResultCallback callback) {
		if (splashView == null) {
			return;
		}
		// A forced hide removes the view at once unless it is already flagged as hiding; a normal
		// hide removes it only when it is loaded and otherwise just sets the flag.
		if (force) {
			if (splashView.isHiding()) {
				return;
			}
			finish(callback);
		} else {
			if (splashView.isLoaded()) {
				finish(callback);
			} else {
				splashView.setHiding(true);
			}
		}
	}
}
