/*
 * Resolves and loads images and script code for an app host. load checks the request, records a
 * task in the shared tasks list, then routes it. Cache keys go to the in-memory ImageCache, remote
 * paths go to the asynchronous BitmapFetcher, and other paths are fetched synchronously; each
 * route reports to the task's onSuccess or onError. Absolute paths are kept as they are, while
 * relative ones are resolved through Settings. The directories set in init drive the storage-path
 * checks that copyTo uses.
 */
package com.dorrobex.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.error.ResourceException;
import com.dorrobex.runtime.script.Settings;
import com.dorrobex.core.util.FileUtils;
import com.evdavex.Engine;
import com.evdavex.base.app.StorageDirs;
import com.evdavex.base.cache.CacheEntry;
import com.evdavex.base.cache.CacheKey;
import com.evdavex.base.image.BitmapFetcher;
import com.evdavex.base.image.FetchCallback;
import com.evdavex.base.image.ImageCache;
import com.evdavex.base.image.ImageError;
import com.evdavex.base.image.ImageRequest;
import com.evdavex.base.image.ImageResult;
import com.evdavex.io.IoUtils;
import com.evdavex.core.util.PathUtils;
import com.evdavex.io.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    public interface DrawableCallback {
        void onLoadStart(Drawable loadingImage);

        void onLoadFailed(Drawable loadingImage);
    }

    private Context appContext;
    private AppContext host;
    private String appDataDir;
    private String widgetDir;
    private String externalRoot;
    private Settings cache;
    private BitmapFetcher fetcher;

    /**
     * Each task made by newTask is appended here, and the same list reference is passed to the
     * task's constructor.
     */
    private List<Object> tasks;

    /**
     * Settings and the application context are stored before init runs, because init reads
     * appContext to find the data directory.
     */
    public ImageLoader(AppContext host) {
        this.host = host;
        this.cache = host.getSettings();
        this.appContext = this.host.getContext().getApplicationContext();
        init();
    }

    private ImageTask newTask(String imageUrl, DrawableCallback callback) {
        ImageTask task = new ImageTask(this.appContext.getResources(), this.tasks, imageUrl, callback);
        this.tasks.add(task);
        return task;
    }

    /**
     * Rejects an empty path before any task is created, so a bad request throws
     * IllegalArgumentException without adding to tasks.
     */
    private static void checkPath(ImageRequest params) {
        if (StringUtils.isEmpty(params.path)) {
            throw new IllegalArgumentException("The image path is empty.");
        }
    }

    /**
     * With no fetcher, the request is dropped after a warning and the task gets neither success
     * nor error; otherwise the FetchCallback result is passed on to the task.
     */
    private void fetchRemote(ImageRequest params, final ImageTask task) {
        if (this.fetcher == null) {
            Log.w("acw", "loadr remote image failed, no BitmapFetcher found！");
            return;
        }
        this.fetcher.fetch(params, new FetchCallback() {
            @Override
            public void onGetError(ImageError error) {
                if (task != null) {
                    task.onError(error);
                }
            }

            @Override
            public void onGetSuccess(ImageResult result) {
                if (task != null) {
                    task.onSuccess(result);
                }
            }
        });
    }

    /**
     * appDataDir and widgetDir end with the separator, so a substring check matches a whole
     * directory name: a path holding widget/ matches, one holding widgets does not.
     */
    private void init() {
        this.tasks = new ArrayList();
        this.fetcher = BitmapFetcher.getInstance();
        this.appDataDir = this.appContext.getApplicationInfo().dataDir + File.separator;
        // indexOfStorage consults this root only when it is non-empty.
        this.externalRoot = getDataDir();
        this.widgetDir = this.appDataDir + "widget" + File.separator;
    }

    private static String getDataDir() {
        return StorageDirs.getRootDir();
    }

    /**
     * Normalizes the path, then reads it through resolvePath; any path that PathUtils reports as
     * remote throws ResourceException instead of being fetched.
     */
    public final String loadCode(String codePath) {
        String realPath = normalizePath(codePath);
        if (!isRemoteUrl(realPath)) {
            return resolvePath(realPath);
        }
        throw new ResourceException("loadCode Do not support http res for " + realPath);
    }

    // Prefers a valid cached entry, otherwise reads the file from disk.
    public static String resolvePath(String uri) {
        // valid stays true only when an entry exists and isValid returns true; a missing or stale
        // entry falls through to reading the text at uri.
        boolean valid = true;
        CacheKey key = new CacheKey(uri);
        CacheEntry entry = Engine.getInstance().getCacheManager().get(key);
        if (entry == null || !entry.isValid()) {
            valid = false;
        }
        if (valid) {
            return entry.getContent();
        }
        return IoUtils.readFileText(uri);
    }

    public static boolean isRemoteUrl(String url) {
        return PathUtils.isRemote(url);
    }

    private String normalizePath(String uri) {
        if (PathUtils.isAbsolute(uri)) {
            return uri;
        }
        return this.cache.resolve(uri);
    }

    public void onReady() {
    }

    /**
     * Order matters: a cache-key request uses its raw path as the ImageCache id, so normalization
     * happens only after that check, and remote detection then runs on the normalized path.
     */
    public void load(ImageRequest params, DrawableCallback callback) {
        checkPath(params);
        ImageTask task = newTask(params.path, callback);
        if (params.isCacheKey()) {
            loadFromCache(params, task);
            return;
        }
        params.path = normalizePath(params.path);
        if (params.isRemote()) {
            fetchRemote(params, task);
            return;
        }
        isLocalPath(params.path);
        loadSync(params, task);
    }

    /**
     * A cache miss is reported as onError(null), since there is no ImageError to pass.
     */
    private void loadFromCache(ImageRequest params, ImageTask task) {
        String id = params.path;
        if (task != null) {
            ImageResult value = ImageCache.get(id);
            if (value != null) {
                task.onSuccess(value);
            } else {
                task.onError(null);
            }
        }
    }

    /**
     * Forces params.async to false and calls the static fetchSync, but still needs a fetcher
     * instance to proceed; a null result becomes onError(null).
     */
    private void loadSync(ImageRequest params, ImageTask task) {
        if (this.fetcher == null) {
            Log.w("acw", "loadr remote image failed, no BitmapFetcher found！");
        } else if (task != null) {
            params.async = false;
            ImageResult value = BitmapFetcher.fetchSync(params);
            if (value != null) {
                task.onSuccess(value);
            } else {
                task.onError(null);
            }
        }
    }

    private boolean isLocalPath(String path) {
        return PathUtils.isLocal(path) || isWidgetPath(path);
    }

    /**
     * The widget directory may appear anywhere in the path, not only at its start.
     */
    private boolean isWidgetPath(String path) {
        return path != null && path.indexOf(this.widgetDir) >= 0;
    }

    public final void copyTo(String source, String target) {
        if (source.startsWith("file:///android_asset/")) {
            FileUtils.copyAsset(this.appContext, source.substring("file:///android_asset/".length()), target);
        } else if (isStoragePath(source)) {
            FileUtils.copyFile(Uri.parse(source).getPath(), target);
        }
    }

    public final boolean isStoragePath(String path) {
        return indexOfStorage(path) >= 0;
    }

    public final int indexOfStorage(String path) {
        if (StringUtils.isEmpty((CharSequence) path)) {
            return -1;
        }
        int idx;
        if (!StringUtils.isEmpty(this.externalRoot)) {
            idx = path.indexOf(this.externalRoot);
            if (idx >= 0) {
                return idx;
            }
        }
        idx = path.indexOf(this.appDataDir);
        if (idx >= 0) {
            return idx;
        }
        return path.indexOf("/storage/");
    }
}
