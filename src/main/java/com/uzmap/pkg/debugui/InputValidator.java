/*
 * Checks text typed for the debug connection: blank, IPv4 address or port.
 */
package com.uzmap.pkg.debugui;

class InputValidator {

	static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	static boolean isIpAddress(String text) {
		return text != null && text.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
	}

	static boolean isPort(String text) {
		// The 1-to-5-digit check keeps parseInt from overflowing; "0" and "70000" still fail the
		// range test.
		if (text == null || !text.matches("\\d{1,5}")) {
			return false;
		}
		int port = Integer.parseInt(text);
		return port > 0 && port <= 65535;
	}
}
