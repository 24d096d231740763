/*
 * Static helpers for screen units, the keyboard, network state, app and device facts, files, and
 * install or uninstall requests. Those that call context() read the app's context from AppRuntime,
 * so it must hold one before they run; the install, uninstall, keyboard and phone-number helpers
 * take a context from the caller instead.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;

import com.evdavex.SdkInfo;
import com.evdavex.common.keyboard.InputMethodManagerExt;
import com.evdavex.io.IoUtils;

import java.io.File;

public class UZCoreUtil {

	private static Context context() {
		return AppRuntime.getInstance().getContext();
	}

	public static int dipToPix(int dip) {
		return AppConfig.dpToPx(dip);
	}

	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManagerExt.getInstance(context).hideKeyboard(view);
	}

	public static boolean networkEnable() {
		return !RuntimeConfig.getInstance().isOffline();
	}

	public static String getDeviceId() {
		return UrlResolver.getDeviceId();
	}

	public static String getUzVersion() {
		return SdkInfo.VERSION;
	}

	public static String getAppName() {
		return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
	}

	/**
	 * versionName comes from the package manager; null when the app's own package is not found.
	 */
	public static String getAppVersionName() {
		try {
			PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Any failure while writing, not just an I/O one, is reported as false.
	 */
	public static boolean writeString(String path, String data, boolean append) {
		try {
			return IoUtils.writeTextToPath(path, data, append);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean exists(String path) {
		return IoUtils.exists2(path);
	}

	public static void delete(File file) {
		IoUtils.deleteRecursively(file);
	}

	/** Deletes what was last changed more than timeout ms ago. */
	public static void delete(File file, long timeout) {
		// The cutoff is an absolute time: a timeout of 60000 at time T passes T - 60000 to
		// deleteOlderThan.
		IoUtils.deleteOlderThan(file, System.currentTimeMillis() - timeout);
	}

	public static boolean appExist(String packageName) {
		try {
			context().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when some installed activity can handle the intent.
	 */
	public static boolean appExist(Intent intent) {
		return intent.resolveActivity(context().getPackageManager()) != null;
	}

	public static boolean installApp(Context context, String path) {
		File file = new File(Uri.parse(path).getPath());
		if (!file.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void uninstallApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static long getAvailableSpace() {
		// Both space figures are bytes on the data partition.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static long getTotalSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getTotalBytes();
	}

	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean deviceBeRoot() {
		// Only two fixed su locations are checked.
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	/** The device type: tv, pad or phone. */
	public static String getUiMode() {
		Configuration config = context().getResources().getConfiguration();
		if ((config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
			return "tv";
		}
		// A large or extra-large screen counts as pad; small and normal ones are phone.
		int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
	}
}
