package com.uzmap.pkg.debugui;

public class DebugLog {

	public static void log(String msg) {
	}

	public static void logWarning(String msg) {
	}
}
