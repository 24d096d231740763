/*
 * Cuts query and fragment from urls and recognises contents: paths; resolvePath and isProtected
 * are plain aliases.
 */
package com.uzmap.pkg.uzcore.content;

public class ContentPathUtil {

	/** The url without query and fragment. */
	public static String toContentPath(String url) {
		// The query wins: a/b?x#y is cut at '?', giving a/b.
		int index = url.indexOf('?');
		if (index < 0) {
			index = url.indexOf('#');
		}
		return index >= 0 ? url.substring(0, index) : url;
	}

	public static boolean isContentPath(String path) {
		return path != null && path.startsWith(UrlCodec.SCHEME);
	}

	public static String resolvePath(String url) {
		return toContentPath(url);
	}

	public static boolean isProtected(String path) {
		return isContentPath(path);
	}
}
