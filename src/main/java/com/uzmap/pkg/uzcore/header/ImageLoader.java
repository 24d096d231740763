package com.uzmap.pkg.uzcore.header;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evdavex.base.image.BitmapFetcher;
import com.evdavex.base.image.FetchCallback;
import com.evdavex.base.image.ImageError;
import com.evdavex.base.image.ImageRequest;
import com.evdavex.base.image.ImageResult;
import com.evdavex.core.graphics.ScaledSize;
import com.evdavex.util.graphics.SizeInfo;
import com.uzmap.pkg.uzcore.AppConfig;

public class ImageLoader {

	public interface ImageLoadCallback {
		void onLoaded(Drawable drawable);
	}

	/** The on-screen size of an image drawn for the given scale (1x..4x). */
	public static SizeInfo fitSize(int scale, int width, int height) {
		// A scale of 0 or below counts as 1. At density 3, a 3x image of 90 x 30 is drawn at 90 x
		// 30, and a 1x image at 270 x 90.
		float factor = AppConfig.density / (scale > 0 ? scale : 1);
		return new SizeInfo(width * factor, height * factor);
	}

	/**
	 * Same as fitSize, with the SizeInfo returned as a ScaledSize.
	 */
	public static ScaledSize scaleSize(int scale, int width, int height) {
		return fitSize(scale, width, height);
	}

	/** Reads a remote image on a thread of its own; the callback runs on the main thread. */
	public static void load(String url, final ImageLoadCallback callback) {
		BitmapFetcher.getInstance().fetch(new ImageRequest(url), new FetchCallback() {

			@Override
			public void onGetSuccess(ImageResult result) {
				// A null Resources leaves the drawable at the bitmap's own density.
				callback.onLoaded(new BitmapDrawable(null, result.getBitmap()));
			}

			// The callback is never called on failure, so the caller keeps its current icon.
			@Override
			public void onGetError(ImageError error) {
			}
		});
	}
}
