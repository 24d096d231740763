/*
 * Works out where app files live on the device and creates folders when they are asked for.
 * initPaths picks a base path: the external storage root when storage is mounted, with the last
 * known root saved in preferences, or the saved root and the internal files dir when it is not.
 * Every getter goes through getRootPath, which creates the root and a ".nomedia" marker on first
 * use after each initPaths. When registered as a permission listener, a granted storage permission
 * reruns initPaths, so later getters may return different paths.
 */
package com.uzmap.pkg.uzcore.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.evdavex.io.StringUtils;
import com.evdavex.permission.PermissionGroup;
import com.evdavex.permission.PermissionRationaleHost;
import com.evdavex.common.permission.PermissionRegistry;
import com.evdavex.common.storage.ExternalStorage;
import com.evdavex.compat.env.Flags;

import java.io.File;
import java.util.List;

public class StorageDirectories implements PermissionRationaleHost {
	
	/**
	 * Cleared by every initPaths call so that the first getRootPath afterwards creates the
	 * possibly new root folder again.
	 */
	private boolean dirsChecked;
	private String basePath;
	private String rootPath;
	private String subDir;
	private Context appContext;
	
	private static String defaultFolder = "UZMap/";

	public StorageDirectories (Context context, String subDir) {
		appContext = context.getApplicationContext();
		this.subDir = subDir;
		initPaths(appContext);
	}
	
	public static String getStorageRoot (Context context) {
		// The shared external path is used only when storage is not scoped and the legacy flag is
		// set; otherwise the app's own external files folder "fslegacy" is used, given with a
		// trailing separator.
		if (!ExternalStorage.isScoped(context) && Flags.isLegacyEnabled()) {
			return ExternalStorage.getExternalPath();
		} else {	// fslegacy
			File file = context.getExternalFilesDir("fslegacy");
			return file.getAbsolutePath() + File.separator;
		}
	}
	
	private static void saveLastExtStorage (Context context, String path) {
		SharedPreferences prefs = Preferences.getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("last_ext_storage", path);
		editor.apply();
	}
	
	private void initPaths (Context context) {
		//根据外部存储是否挂载,设置不同的路径
		if (isExtStorageMounted(context)) {
			basePath = getStorageRoot(context);
			// With a sub-directory set, all apps share this root; without one, files go under
			// "UZMap/" and getAppDir adds a folder for each app id.
			rootPath = basePath + (subDir != null ? subDir : defaultFolder);
			saveLastExtStorage(context, basePath);
		} else {
			basePath = loadLastExtStorage(context);
			// With storage unmounted and nothing saved, basePath becomes empty, and indexOfRoot
			// then reports no match.
			basePath = basePath != null ? basePath : "";	// never return null
			// The internal files folder is used only as the root, while basePath keeps the last
			// external root for path matching.
			rootPath = context.getFilesDir().getAbsolutePath() + File.separator;
		}
		dirsChecked = false;
		// The listener is added only when PermissionRegistry.isRegistered reports false for this
		// context.
		if (!PermissionRegistry.isRegistered(context)) {
			PermissionRegistry.getInstance().addListener(this);
		}
	}
	
	private static String loadLastExtStorage (Context context) {
		SharedPreferences prefs = Preferences.getPrefs(context);
		String path = prefs.getString("last_ext_storage", null);
		return path != null ? path : null;
	}
	
	private static boolean isExtStorageMounted (Context context) {
		String state = ExternalStorage.getStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state));
	}
	
	private void ensureDir (String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Appends the name directly, so the marker lands inside the folder only when the path
			// ends with a separator, as the roots built in initPaths do; it keeps media scanners
			// out of the folder.
			path += ".nomedia";	// 避免被图库检索到
			file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) { }
	}
	
	/**
	 * 判断路径是否属于外部存储根设备
	 * @param path
	 * @return 存在root路径则返回 index，否则返回-1
	 */
	public int indexOfRoot (String path) {
		// An empty basePath is rejected because indexOf("") returns 0 and would match every path.
		if (!StringUtils.isEmpty(basePath)) {
			return path.indexOf(basePath);
		}
		return -1;
	}

	public final String getRootPath () {
		if (!dirsChecked) {
			ensureDir(rootPath);
			dirsChecked = true;
		}
		return rootPath;
	}

	@Override
	public void onPermissionsResult(int requestCode, List<String> results) {
		for (String permission : results) {
			// Paths are recomputed at most once per result, as soon as any entry belongs to the
			// storage group; other permissions are ignored.
			if (PermissionGroup.STORAGE.matchesKey(permission)) {
				initPaths(appContext);
				break;
			}
		}
	}
	
	@Override
	public void onPermissionsDenied(int requestCode, List<String> refused) {
	}
	
	public final String getAppDir (String appId) {
		// With subDir null and app id "A1", this gives rootPath plus "A1/"; with subDir set, the
		// app id is ignored and the root itself is returned.
		String path = getRootPath() + (subDir != null ? "" : (appId + File.separator));
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
	
	public final String getWgtDir () {
		String path = getRootPath() + "wgt/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	public final String getCacheDir (String appId) {
		// Example: the root "/x/UZMap/" and app id "A1" give "/x/UZMap/A1/cache/", created if
		// missing; the media, download and picture getters follow the same pattern.
		String path = getAppDir(appId) + "cache/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	public final String getMediaDir (String appId) {
		String path = getAppDir(appId) + "media/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
	
	public final String getDownloadDir (String appId) {
		String path = getAppDir(appId) + "download/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
	
	public final String getPictureDir (String appId) {
		String path = getAppDir(appId) + "picture/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
