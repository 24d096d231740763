package com.evdavex.io;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.evdavex.Engine;
import com.evdavex.core.app.AppPaths;
import com.evdavex.core.util.PathUtils;
import com.evdavex.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/** Convenience io utilities. */
public class IoUtils {

    /**
     * Memoized result of getCachePath; once set it is returned for every later call whatever
     * context is passed, while a null result leaves it unset so the lookup is retried.
     */
    static String cachePath;

    /** Open an android content:// uri for reading. */
    public static InputStream openContentStream(Uri uri) {
        try {
            // Uses the context held by Engine rather than a caller-supplied one; if that lookup or
            // the open fails, the catch below turns it into null.
            final ContentResolver CR = Engine.getContext().getContentResolver();
            InputStream stream = CR.openInputStream(uri);
            return stream;
        } catch (Exception e) {
            Logger.log("IoUtils.openContentResolver: " + uri + " not found!");
            return null;
        }
    }

    /** If a path ends in .zip or .svgz, assume it's a GZIP'ed stream. */
    private static InputStream maybeGunzip(String path, InputStream source)
            throws IOException {
        // Only the suffix is checked, e.g. "maps/city.svgz" is wrapped and "maps/city.svg" is
        // returned untouched; GZIPInputStream reads the gzip header in its constructor, so a
        // non-gzip stream fails here with IOException.
        if (path.endsWith(".zip") || path.endsWith(".svgz")) {
            return new GZIPInputStream(source);
        }
        return source;
    }

    /** Return the cache path, guaranteeing a trailing slash. */
    public static final String getCachePath(final Context context) {
        if (cachePath != null) {
            return cachePath;
        }

        // Prefers the external cache directory and falls back to the internal one when external
        // storage is unavailable.
        File path = context.getExternalCacheDir();
        if (path == null) {
            path = context.getCacheDir();
        }
        // Appends the separator so callers can concatenate names directly, e.g. ".../cache"
        // becomes ".../cache/".
        cachePath = path != null ? path.toString() + File.separator : null;
        return cachePath;
    }

    /** Read all text from InputStream. On error, return an empty string. */
    public static String readString(InputStream input) {
        byte[] stream = null;
        try {
            stream = readAllBytes(input);
        } catch (IOException e) {
            Logger.log("can not read string, input = " + input);
        }
        String ret = "";
        if (stream != null) {
            // Decodes with the platform default charset; if reading failed, bytes are null and the
            // documented empty string is returned, discarding anything partly read.
            ret = new String(stream);
        }
        return ret;
    }

    /**
     * Decodes with the named charset, with the platform default when charset is null or empty, and
     * with the default again after logging when the name is unsupported; it yields "" when reading
     * failed and leaves closing the stream to the caller.
     */
    public static String readStringWithCharset(InputStream input, String charset) {
        byte[] stream = null;
        try {
            stream = readAllBytes(input);
        } catch (IOException e) {
            Logger.log("IoUtils can not read string, input=" + input + ", charset="
                    + charset);
        }

        String ret = "";
        try {
            if (charset != null && charset.length() != 0) {
                if (stream != null) {
                    ret = new String(stream, charset);
                }
            } else {
                // This is the platform default encoding.
                if (stream != null) {
                    ret = new String(stream);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Try platform default encoding as fallback.
            Logger.log("IoUtils unsupported encoding: " + charset);
            if (stream != null) {
                ret = new String(stream);
            }
        }
        return ret;
    }

    public static String toText(Object value) {
        return TextUtils.toText(value);
    }

    /**
     * Skips null and swallows any exception from close, so it can be called unconditionally from
     * finally blocks.
     */
    public static void closeQuietly(Closeable input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /** Recursively walk a file hierarchy, deleting files and directories. */
    public static void deleteRecursively(File file) {
        // Files go directly; for a directory that is empty or cannot be listed (listFiles returns
        // null) only its own delete is attempted. Otherwise children are removed first, because
        // File.delete refuses a non-empty directory; delete results are ignored.
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            file.delete();
            return;
        }
        for (File child : files) {
            deleteRecursively(child);
        }
        file.delete();
    }

    /** Recursively walk a file hierarchy, deleting files and directories
     * that are older than a certain date. */
    public static void deleteOlderThan(File file, long policyDateMillis) {

        // If we're a file, then we're done after the age check.
        if (file.isFile()) {
            // A lastModified of 0 means the time is unknown, so such files are kept; with a policy
            // of 1000, a file stamped 500 is deleted and one stamped 1500 stays.
            long lastModified = file.lastModified();
            if (lastModified > 0 && lastModified < policyDateMillis) {
                file.delete();
            }
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            // If that was an empty directory then delete it too.
            file.delete();
            return;
        }
        // Delete all children.
        for (File child : files) {
            // The directory's own delete afterwards succeeds only if every child was removed, so
            // directories still holding newer files survive.
            deleteOlderThan(child, policyDateMillis);
        }
        // If that was an empty directory then delete it too.
        file.delete();
    }

    /** Recursively walk a file hierarchy, deleting files and directories
     * and reporting the size of each deleted file. */
    public static void deleteRecursivelyNotify(File file, ProgressListener listener) {
        if (file.isFile()) {
            // Length is read before deleting because a deleted file reports length 0; the listener
            // hears only about files, never directories.
            long len = file.length();
            file.delete();
            if (listener != null) {
                listener.reportBytes(len, file);
            }
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            file.delete();
            return;
        }
        for (File child : files) {
            deleteRecursivelyNotify(child, listener);
        }
        file.delete();
    }


    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in 8 KiB chunks; neither stream is flushed or closed here, the caller owns both.
        byte[] buffer = new byte[8192];
        int size = 0;
        while ((size = input.read(buffer)) > 0) {
            output.write(buffer, 0, size);
        }
    }

    /** true if the string source has the named asset */
    public static boolean hasAsset(Context context, String source) {
        try {
            // Opening the asset is the existence test; the stream is closed immediately and any
            // exception means false.
            final InputStream io = context.getAssets().open(source);
            io.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Overwrite full text to a path, optionally appending. */
    public static boolean writeText(File output, String text, boolean append)
            throws IOException {
        // Creates missing parent directories and the file itself before writing.
        File parent = output.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs(); // ensure directory hierarchy
        }

        if (!output.exists()) {
            output.createNewFile(); // ensure output exists
        }

        // append false truncates existing content; FileWriter encodes with the platform default
        // charset. The method returns true on every normal exit, failures surface as IOException.
        final FileWriter writer = new FileWriter(output, append);
        writer.write(text);
        writer.flush();

        closeQuietly(writer);
        return true;
    }

    public static boolean copyAssetToFile(String assetName, File output) {

        InputStream istream = null;
        OutputStream ostream = null;

        try {
            // openAsset returns null for a missing asset, and the read in copyStream then throws,
            // which the catch below turns into false.
            istream = openAsset(assetName);
            ostream = new FileOutputStream(output);
            copyStream(istream, ostream);
            ostream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path; closeQuietly tolerates either still being
            // null.
            closeQuietly(istream);
            closeQuietly(ostream);
        }

        return true;
    }

    public static boolean writeTextToPath(String path, String text, boolean append)
            throws IOException {
        File output = new File(path);
        return writeText(output, text, append);
    }

    public static byte[] readAllBytesSized(InputStream input, int size)
            throws IOException {
        if (input == null) {
            throw new IOException("InputStream can not be null");
        }
        // size only seeds the ByteBuilder; reading continues until read returns -1 regardless of
        // it, and the input is not closed here.
        ByteBuilder bout = new ByteBuilder(size);
        int bytesRead;
        byte[] buffer = new byte[8192];
        while (-1 != (bytesRead = input.read(buffer))) {
            bout.write(buffer, 0, bytesRead);
        }
        return bout.toByteArray();
    }

    public static byte[] readBytesFromPath(String path) {
        InputStream input = null;
        byte[] stream = null;
        try {
            // A null stream from an empty or unopenable path skips reading, so the result stays
            // null.
            input = IoUtils.openStream(path);
            if (input != null) {
                stream = readAllBytes(input);
            }
        } catch (Exception e) {
            Logger.log("can not read byte, input = " + path);
            stream = null;
        } finally {
            closeQuietly(input);
        }
        return stream;
    }

    /** Return the size on disk for a path. */
    public static long sizeOf(File path) {
        // Sums file lengths recursively; directories add nothing themselves, e.g. files of 100 and
        // 250 bytes plus a subfolder holding 50 give 400. Missing or unlistable paths count as 0.
        long size = 0;
        if (path == null || !path.exists()) {
            return 0;
        }
        if (path.isFile()) {
            return path.length();
        } else {
            File[] children = path.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
                return size;
            }
        }
        return size;
    }

    /**
     * Return the full local filesystem path for an asset URL, copying if
     * necessary.
     */
    public static String resolveAssetUrl(Context context, String url) {
        // Empty input is returned unchanged without touching the cache.
        if (StringUtils.isEmpty(url)) {
            return url;
        }

        try {
            String assetPath = toAssetPath(url);
            String cachePath = AppPaths.getAppCacheDir(context);
            String localPath = cachePath + assetPath;
            File local = new File(localPath);

            // Copying happens only once; later calls reuse the existing local file.
            if (!local.exists()) {
                local.getParentFile().mkdirs();
                if (!copyAssetToFile(assetPath, local)) {
                    // A failed copy yields null, while an exception yields the original url, so
                    // callers must handle both outcomes.
                    return null;
                }
            }
            return "file://" + localPath;
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /** Read all text from a path. On error, return null. */
    public static String readFileText(String path) {
        InputStream input = null;
        String stream = null;
        try {
            // Returns null when the path is empty or cannot be opened, but "" when opening worked
            // and reading failed, since readString never throws.
            input = openStream(path);
            if (input != null) {
                stream = readString(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stream = null;
        } finally {
            closeQuietly(input);
        }
        return stream;
    }

    public static String readTextFromPath(String path, String encoding)
            throws IOException {
        InputStream input = null;
        String text = null;
        // Returns null when the stream cannot be opened; the stream is closed after decoding.
        input = openStream(path);
        if (input != null) {
            text = readStringWithCharset(input, encoding);
        }
        closeQuietly(input);
        return text;
    }

    /** Read all bytes from the stream. */
    public static byte[] readAllBytes(InputStream input) throws IOException {
        return readAllBytesSized(input, 8 * 1024);
    }

    public static InputStream openStream(String path) throws IOException {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();

        if ("file".equals(scheme)) {
            path = uri.getPath();
            if (isAssetPath(path)) {
                // Asset paths are read from the app's assets.
                String assetPath = toAssetPath(path);
                return openAsset(assetPath);
            } else {
                return openFile(path);
            }
        }

        if ("content".equals(scheme)) {
            return openContentStream(uri);
        }

        // Fall back protocol-less path
        return openFile(path);
    }

    public static InputStream openAsset(String path) {
        try {
            // AssetManager names are relative, so "/fonts/a.ttf" becomes "fonts/a.ttf";
            // ACCESS_STREAMING requests sequential access.
            path = stripLeadingSlash(path);
            InputStream input = Engine.getContext().getAssets()
                    .open(path, AssetManager.ACCESS_STREAMING);
            return maybeGunzip(path, input);
        } catch (Exception e) {
            Logger.log("IO Utils OpenAssets: " + path + " not found!");
            return null;
        }
    }

    public static boolean isAssetPath(String path) {
        return PathUtils.isAssetUri(path);
    }

    public static String toAssetPath(String url) {
        return PathUtils.toAssetFileName(url);
    }

    public static InputStream openFile(String path) {
        InputStream inputStream = null;

        try {
            String fileName = path.replaceFirst("file://", "");
            inputStream = new FileInputStream(fileName);
        } catch (Exception e) {
            Logger.log("IO Utils OpenFile: " + path + " not found!");
        }

        return inputStream;
    }

    public static String toPrintable(String string) {
        return TextUtils.toPrintable(string);
    }

    public static boolean exists2(String path) {
        // The filesystem is checked first; assets are probed only when nothing exists on disk.
        return fileExists(path) || assetExists(path);
    }

    public static boolean fileExists(String path) {
        boolean fileExists = false;
        try {
            // A null path throws inside the try and is reported as false.
            File f = new File(path.replaceFirst("file://", ""));
            fileExists = f.exists();
        } catch (Exception e) {
            // Don't care
        }
        return fileExists;
    }

    public static boolean assetExists(String path) {
        // Only asset-style paths are probed, so a plain filesystem path always gives false here.
        if (!isAssetPath(path)) {
            return false;
        }

        path = IoUtils.toAssetPath(path);
        InputStream inputStream = null;
        try {
            inputStream = Engine.getContext().getAssets().open(path);
            if (null != inputStream) {
                closeQuietly(inputStream);
                return true;
            }
        } catch (Exception e) {
            // Do nothing.
        }
        return false;
    }

    /** Reports deleted bytes as a percentage of a total byte count. */
    public abstract static class ProgressListener {

        /**
         * Expected total in bytes and the running sum across all reportBytes calls; bytesDone is
         * never reset, so an instance covers one deletion run.
         */
        private final long totalBytes;
        private long bytesDone = 0;

        public ProgressListener(long total) {
            totalBytes = total;
        }

        public abstract void onProgress(double percent, File current);

        void reportBytes(long bytes, File file) {
            bytesDone += bytes;
            // With a total of 400, reports of 100 and then 300 give 25 and then 100 before
            // rounding.
            float progress = bytesDone * 1f / totalBytes * 100;
            onProgress(StringUtils.round(progress), file);
        }
    }

    /**
     * Remove the leading separator, if present. No-op if the leading character
     * is not a separator or the path has at most one character. It does not
     * normalize or do other changes.
     */
    private static String stripLeadingSlash(String path) {
        // "/" and "a" stay as they are, "/a" becomes "a", and "//a" becomes "/a", since only one
        // separator is removed.
        if (path.length() <= 1 || path.charAt(0) != '/') {
            return path;
        }
        return path.substring(1);
    }
}
