package com.evdavex.icons;

/** The text content of a font bundle read by {@link FontManager}. */
public class FontBundle {

    /**
     * The whole bundle text as read, kept as one string.
     */
    public final String content;

    public FontBundle(String content) {
        this.content = content;
    }
}
