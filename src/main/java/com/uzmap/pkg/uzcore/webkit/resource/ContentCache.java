package com.uzmap.pkg.uzcore.webkit.resource;

import com.evdavex.io.IoUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a page's resources and keeps them in memory.
 * Plain files and assets are read as they are. Protected (contents:) resources are hidden from a reader:
 * their reading is a plain stand-in that returns a fixed placeholder (no bytes).
 */
public class ContentCache {

	public static final byte[] PLACEHOLDER = new byte[0];

	private static final ContentLoader plain = new ContentLoader(false);
	private static final ContentLoader secure = new ContentLoader(true);

	public static ContentLoader loaderFor(boolean protectedContent) {
		return protectedContent ? secure : plain;
	}

	public static class ContentLoader {

		private final boolean protectedContent;
		private final Map<String, byte[]> cache = new HashMap<String, byte[]>();

		ContentLoader(boolean protectedContent) {
			this.protectedContent = protectedContent;
		}

		/**
		 * Null until loadFresh has stored this path. Protected content is never stored.
		 */
		public byte[] loadCached(String path) {
			return cache.get(path);
		}

		/**
		 * Protected paths always get PLACEHOLDER and are never cached. Null means there was no
		 * stream or the read failed.
		 */
		public byte[] loadFresh(String path) {
			if (protectedContent) {
				return PLACEHOLDER;
			}
			try {
				InputStream input = IoUtils.openStream(path);
				if (input == null) {
					return null;
				}
				byte[] bytes = IoUtils.readAllBytes(input);
				input.close();
				// Only a complete read is cached, and a later read replaces it.
				cache.put(path, bytes);
				return bytes;
			} catch (Exception e) {
				return null;
			}
		}
	}
}
