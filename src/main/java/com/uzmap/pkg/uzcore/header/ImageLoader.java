package com.uzmap.pkg.uzcore.header;

import com.evdavex.util.graphics.SizeInfo;
import com.uzmap.pkg.uzcore.AppConfig;

public class ImageLoader {

	/** The on-screen size of an image drawn for the given scale (1x..4x). */
	public static SizeInfo fitSize(int scale, int width, int height) {
		float factor = AppConfig.density / (scale > 0 ? scale : 1);
		return new SizeInfo(width * factor, height * factor);
	}
}
