package com.evdavex.core.io;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

public class MimeUtils {

    public static String guessMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Lowercased because the type map's keys are lowercase. Null when there is no extension or
        // it is unknown.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static String mimeOf(String path) {
        // Same lookup, applied to a path.
        return guessMimeType(path);
    }

    /** The file name a url would be saved under ("downloadfile..." when it names none). */
    public static String classify(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
