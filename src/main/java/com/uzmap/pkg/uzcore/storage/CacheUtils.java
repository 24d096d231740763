package com.uzmap.pkg.uzcore.storage;

import com.evdavex.Engine;
import com.evdavex.core.TaskScheduler;

/** The app's cache files: their size, and clearing them on a worker thread. */
public class CacheUtils {

	public static boolean isCacheDisabled() {
		// No external cache directory, for example when storage is not mounted, counts as
		// disabled.
		return Engine.getContext().getExternalCacheDir() == null;
	}

	public static long getCacheSize(String appId) {
		return FileSystem.getInstance().getSize(appId);
	}

	public abstract static class ClearCacheTask extends Thread {

		private final String appId;
		private long timeout;

		public ClearCacheTask(String appId) {
			this.appId = appId;
		}

		/** timeThreshold: clear what is older than that many days; negative clears all */
		public void configure(String type, float timeThreshold) {
			// Converts days to ms, so 0.5 gives 43,200,000. Zero and negative both give 0. type is
			// not used.
			timeout = timeThreshold > 0 ? (long) (timeThreshold * 86400000L) : 0;
		}

		@Override
		public void run() {
			// Runs on this thread. onComplete is posted only after clearOld returns.
			FileSystem.getInstance().clearOld(appId, timeout);
			TaskScheduler.post(new Runnable() {

				@Override
				public void run() {
					onComplete();
				}
			});
		}

		public abstract void onComplete();
	}
}
