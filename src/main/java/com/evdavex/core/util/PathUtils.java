package com.evdavex.core.util;

public class PathUtils {

    static final String ASSET_PREFIX = "/android_asset/";

    /** True if the path starts with a uri scheme such as "file:" or "http:". */
    public static boolean hasScheme(String path) {
        return path != null && path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*");
    }

    public static String removeScheme(String path) {
        String rest = path.substring(path.indexOf(':') + 1);
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return rest;
    }

    public static boolean isAssetUri(String path) {
        return path != null && path.contains(ASSET_PREFIX);
    }

    public static String toAssetFileName(String url) {
        int index = url.indexOf(ASSET_PREFIX);
        return index >= 0 ? url.substring(index + ASSET_PREFIX.length()) : url;
    }

    public static boolean isRemote(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** A path with a scheme or a leading "/". */
    public static boolean isAbsolute(String path) {
        return hasScheme(path) || (path != null && path.startsWith("/"));
    }

    /** A file or asset path. */
    public static boolean isLocal(String path) {
        // Case-sensitive, so "FILE:" does not count as local.
        return path != null && (path.startsWith("file:") || path.startsWith("/") || isAssetUri(path));
    }
}
