/*
 * Finds the running process's name and whether it equals the app's package name, caching results
 * in static fields. getProcessName tries three sources in order of cost: the public API on Android
 * P and later, a reflective call on ActivityThread, then a scan of running processes matched by
 * pid. It stops at the first non-empty name. getProcessInfo wraps that name in a ProcessInfo once
 * and returns the same object afterwards, while isMainProcess redoes the comparison on each call.
 */
package com.evdavex.io;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.evdavex.core.app.SystemServices;
import com.evdavex.log.Logger;

import java.lang.reflect.Method;
import java.util.List;

/** Determines the current process name and whether it is the main process. */
public class ProcessUtil {

    private static String processName;

    /**
     * Set on the first getProcessInfo call and never replaced, even if the name was null then, in
     * which case isMain stays false for all later calls.
     */
    private static ProcessInfo processInfo;

    /** Return cached info. */
    public static ProcessInfo getProcessInfo(Context context) {
        if (processInfo != null) {
            return processInfo;
        }
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        boolean isMainProcess = processName != null && packageName.equals(processName);
        processInfo = new ProcessInfo(isMainProcess, processName);
        return processInfo;
    }

    private static String currentProcessNameApi() {
        // Application.getProcessName exists only from API 28, so older devices get null here and
        // move on to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    private static String currentProcessNameReflect() {
        try {

            // Passing false loads the class without running its static initializers; any failure,
            // such as a missing method, is logged by the catch and yields null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false,
                    Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }

        } catch (Throwable e) {
            Logger.error("ProcessUtil: " + e.getMessage());
        }
        return null;
    }

    /** True if the current process name equals the package name. */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        return processName != null && packageName.equals(processName);
    }

    /** Return the current process name, caching the first non-empty result. */
    public static String getProcessName(Context context) {
        // Only a non-empty name counts as cached, so a null or empty result makes the next call
        // try every source again.
        if (!StringUtils.isEmpty(processName)) {
            return processName;
        }

        processName = currentProcessNameApi();
        if (!StringUtils.isEmpty(processName)) {
            return processName;

        } else {
            processName = currentProcessNameReflect();
            if (!StringUtils.isEmpty(processName)) {
                return processName;
            }
        }

        // Else, it's time for slow things.
        processName = findProcessNameByPid(context);
        return processName;
    }

    /** True slow. Hit services to enumerate all processes, finding our own. */
    private static String findProcessNameByPid(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ActivityManager activityManager = SystemServices
                    .getActivityManager(context);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                        .getRunningAppProcesses();
                if (procInfos != null) {
                    // Compares each entry's pid with our own; if none matches, the method returns
                    // null.
                    int pid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                        if (processInfo.pid == pid) {
                            return processInfo.processName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignored; falls through to null.
        }
        return null;
    }

    /** Immutable data class describing process introspection */
    public static class ProcessInfo {

        private final boolean isMain;
        private final String processName;

        private ProcessInfo(boolean isMain, String processName) {
            this.isMain = isMain;
            this.processName = processName;
        }

        public final boolean isMain() {
            return isMain;
        }

        @Override
        public String toString() {
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            return "" + processName;
        }
    }
}
