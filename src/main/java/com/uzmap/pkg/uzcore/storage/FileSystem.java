/*
 * Gives the app one shared set of storage paths. A lazily created singleton builds a
 * StorageDirectories from the user directory reported by AppInfo. Per-app cache, download, media
 * and picture folders are delegated to that object, which creates them when asked. The box,
 * data-cache and external-cache paths are fixed once in init. On top of these, the class deletes
 * or measures an app's four folders and tests whether a path lies in external storage.
 */
package com.uzmap.pkg.uzcore.storage;

import android.content.Context;

import com.evdavex.Engine;
import com.evdavex.io.IoUtils;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzapp.AppInfo;
import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.io.File;

/**
 * 应用文件系统
 * 
 */
public class FileSystem {
	
	/**
	 * The AppConfig storage path plus a separator. It is the parent of the box folder and one of
	 * the prefixes indexOfStorage matches; it is not the AppInfo user directory passed to
	 * StorageDirectories.
	 */
	private String userDir;
	
	private Context appContext;
	private StorageDirectories storage;
	private String dataCachePath;
	private String boxPath;
	private String cachePath;
	
	private FileSystem (Context context, String appId) {
		init (context, appId);
	}
	
	private static FileSystem instance;
	
	/**
	 * Builds the instance on first call and throws if Engine has no context yet, so it must not be
	 * reached before the engine context is set.
	 */
	public static final FileSystem getInstance () {
		if (instance == null) {
			Context context = Engine.getContext();
			if (context == null) {
				throw new RuntimeException("APP FileSystem not initialize!");
			}
			String appId = AppInfo.getUserDir();
	        // A user directory "abc" becomes "abc/" so subfolder names can be appended to it; an
	        // empty one becomes null, which makes StorageDirectories use its default folder with a
	        // subfolder per app.
	        if (!StringUtils.isEmpty(appId)) {
	        	if (!appId.endsWith(File.separator)) {
	        		appId += File.separator;
	        	}
	        } else {
	        	appId = null;
	        }
			instance = new FileSystem(context, appId);
		}
		return instance;
	}
	
	public static String getStorageRoot (Context context) {
		return StorageDirectories.getStorageRoot(context);
	}
	
    private void init (Context context, String appId) {
    	appContext = context.getApplicationContext();
    	storage = new StorageDirectories (appContext, appId);
		userDir = AppConfig.getInstance().getStoragePath() + File.separator;
		boxPath = userDir + "box" + File.separator;
		// Fixed at construction, so later changes to the external cache location do not show up in
		// these paths.
		cachePath = context.getExternalCacheDir().getAbsolutePath() + File.separator;
		dataCachePath = cachePath + "datacache" + File.separator;
    }
	
	public final String getAppDir (String appId) {
		return storage.getAppDir(appId);
	}

	/**
	 * Each getter creates its folder if missing, so a folder may be created just before it is
	 * cleared.
	 */
	public final void clearOld (String appId, long timeout) {
		File cacheDir = new File(getCacheDir(appId));
		File downloadDir = new File(getDownloadDir(appId));
		File mediaDir = new File(getMediaDir(appId));
		File pictureDir = new File(getPictureDir(appId));
		// A positive timeout is passed to the timed delete overload; zero or a negative value
		// takes the overload without a timeout.
		if (timeout > 0) {
			UZCoreUtil.delete(cacheDir, timeout);
			UZCoreUtil.delete(downloadDir, timeout);
			UZCoreUtil.delete(mediaDir, timeout);
			UZCoreUtil.delete(pictureDir, timeout);
		} else {
			UZCoreUtil.delete(cacheDir);
			UZCoreUtil.delete(downloadDir);
			UZCoreUtil.delete(mediaDir);
			UZCoreUtil.delete(pictureDir);
		}
	}

	public final String getWgtDir () {
		return storage.getWgtDir();
	}

	public final String getCacheDir (String appId) {
    	return storage.getCacheDir(appId);
	}
	
	public final String getBoxDir () {
		return boxPath;
	}
	
	public final String getMediaDir (String appId) {
		return storage.getMediaDir(appId);
	}
	
	public final String getDataCacheDir () {
		return dataCachePath;
	}
	
	public final String getDownloadDir (String appId) {
    	return storage.getDownloadDir(appId);
	}
	
    public final String getExternalCacheRoot() {
    	return cachePath;
    }

	public final String getPictureDir (String appId) {
		return storage.getPictureDir(appId);
	}

	/**
	 * 获取路径中外部存储路径的起始索引
	 * @param path
	 * @return -1表示不是外部存储路径，否则返回匹配的索引
	 */
	public final int indexOfStorage (String path) {
		if (StringUtils.isEmpty(path)) {
			return -1;
		}
		// Prefixes are tried in order: the external base path, then the AppConfig storage path,
		// then the literal "/storage/emulated/"; the first match's index is returned.
		int index = storage.indexOfRoot(path);
		if (index >= 0) {
			return index;
		}
		index = path.indexOf(userDir);
		if (index >= 0) {
			return index;
		}
		return path.indexOf("/storage/emulated/");
	}
	
	public final boolean isStorage (String path) {
		return indexOfStorage(path) >= 0;
	}

	/**
	 * Sums the four per-app folders only; box, data cache and wgt folders are not counted, and any
	 * missing folder is created and counts as empty.
	 */
	public final long getSize(String appId) {
		long size = 0;
		size += IoUtils.sizeOf(new File (getCacheDir(appId)));
		size += IoUtils.sizeOf(new File (getDownloadDir(appId)));
		size += IoUtils.sizeOf(new File (getMediaDir(appId)));
		size += IoUtils.sizeOf(new File (getPictureDir(appId)));
		return size;
	}
}
