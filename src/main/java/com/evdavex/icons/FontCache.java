package com.evdavex.icons;

import android.graphics.Typeface;

import java.util.Hashtable;
import java.util.Map;

/** The typefaces the app has loaded, by font family name. */
public class FontCache {

    /**
     * Hashtable is synchronized across threads and takes no null names or typefaces.
     */
    private static final Map<String, Typeface> fonts = new Hashtable<String, Typeface>();

    public static Map<String, Typeface> getFonts() {
        return fonts;
    }
}
