/*
 * Loads a font bundle: readBundle decodes the info's text as a URL, checks whether that path is
 * protected only after setEnabled(true), loads the bytes and wraps them as a string in a
 * FontBundle, or returns null.
 */
package com.evdavex.icons;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Map;

import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.content.ContentPathUtil;
import com.uzmap.pkg.uzcore.content.UrlCodec;
import com.uzmap.pkg.uzcore.webkit.ResourceLoader;

public class FontManager {

    /**
     * Starts false, so the protection check is skipped until setEnabled(true).
     */
    private boolean enabled = false;

    public FontManager(Context context) {
        initialize(context);
    }

    public final FontBundle readBundle(FontBundleInfo info) {
        String url = decodeText(info.toString());

        final boolean secure = enabled;

        // the resource path is only checked when enabled
        boolean secureRead = secure ? ContentPathUtil.isProtected(ContentPathUtil.resolvePath(url)) : secure;

        // The last flag is true only in non-debug builds.
        byte[] ds = ResourceLoader.loadBytes(url, secureRead, !AppConfig.isDebug());

        if (ds != null) {
            // The bytes become text in the platform default charset.
            return new FontBundle(new String(ds));
        }

        // Callers must handle null when no bytes load.
        return null;
    }

    public FontManager initialize(Context context) {
        return this;
    }

    public final String decodeText(String text) {
        return UrlCodec.decode(text);
    }

    public Map<String, Typeface> getFontMap() {
        return FontCache.getFonts();
    }

    public final void setEnabled(boolean d) {
        this.enabled = d;
    }

}
