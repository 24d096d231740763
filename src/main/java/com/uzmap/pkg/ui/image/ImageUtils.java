package com.uzmap.pkg.ui.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evdavex.io.IoUtils;

import java.io.InputStream;

public class ImageUtils {

	/** A drawable from a file, asset or content path; null when it can't be read. */
	public static Drawable loadDrawable(String path, Context context) {
		try {
			InputStream input = IoUtils.openStream(path);
			if (input == null) {
				return null;
			}
			// decodeStream gives null for data that isn't an image. A drawable with no bitmap is
			// then returned.
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(input));
			input.close();
			return drawable;
		} catch (Exception e) {
			return null;
		}
	}
}
