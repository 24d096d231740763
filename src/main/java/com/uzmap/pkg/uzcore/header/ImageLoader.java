package com.uzmap.pkg.uzcore.header;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.evdavex.core.graphics.ScaledSize;
import com.evdavex.util.graphics.SizeInfo;
import com.uzmap.pkg.uzcore.AppConfig;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	public interface ImageLoadCallback {
		void onLoaded(Drawable drawable);
	}

	/** The on-screen size of an image drawn for the given scale (1x..4x). */
	public static SizeInfo fitSize(int scale, int width, int height) {
		float factor = AppConfig.density / (scale > 0 ? scale : 1);
		return new SizeInfo(width * factor, height * factor);
	}

	public static ScaledSize scaleSize(int scale, int width, int height) {
		return fitSize(scale, width, height);
	}

	/** Reads a remote image on a thread of its own; the callback runs on the main thread. */
	public static void load(final String url, final ImageLoadCallback callback) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					InputStream input = new URL(url).openStream();
					final Drawable d = new BitmapDrawable(null, BitmapFactory.decodeStream(input));
					input.close();
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							callback.onLoaded(d);
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
