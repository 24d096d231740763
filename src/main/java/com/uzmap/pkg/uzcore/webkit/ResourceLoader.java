/*
 * Fetches resource bytes through the ContentCache loader chosen by fullPath, using a cached copy
 * when trylocal is set and loading fresh otherwise.
 */
package com.uzmap.pkg.uzcore.webkit;

import com.uzmap.pkg.uzcore.webkit.resource.ContentCache;

public class ResourceLoader {

	public final static byte[] loadBytes(String originalPath, boolean fullPath,
			boolean trylocal) {
		ContentCache.ContentLoader loader = ContentCache
				.loaderFor(fullPath);
		byte[] bytes = trylocal ? loader.loadCached(originalPath) : null;
		return bytes != null ? bytes : loader.loadFresh(originalPath);
	}

}
