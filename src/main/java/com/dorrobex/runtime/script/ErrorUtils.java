/*
 * Builds immutable error records that carry a message, an optional script source name and line,
 * and the throwable behind them. Every create and newError overload ends in the private
 * constructor. Only the V8 path fills in the source and line; every other path leaves them null
 * and zero.
 */
package com.dorrobex.runtime.script;

import com.eclipsesource.v8.V8ScriptException;

public class ErrorUtils {
	private final String message;
	private final String source;
	private final int line;
	private final Throwable cause;

	private ErrorUtils(String message, String source, int line, Throwable cause) {
		this.message = message;
		this.source = source;
		this.line = line;
		this.cause = cause;
	}

	public static ErrorUtils create(String message) {
		return new ErrorUtils(message, null, 0, null);
	}

	public static ErrorUtils create(Throwable e, String message) {
		if (e instanceof V8ScriptException) {
			V8ScriptException se = (V8ScriptException) e;
			// Example: message "load failed" with a script error whose JS message is "x is not
			// defined" gives "load failed x is not defined", plus that exception's file name and
			// line.
			return new ErrorUtils(message + " " + se.getJSMessage(), se.getFileName(), se.getLineNumber(), e);
		}
		return new ErrorUtils(message + " " + e.getMessage(), null, 0, e);
	}

	public static ErrorUtils create(String message, Throwable e) {
		return create(e, message);
	}

	public static ErrorUtils newError(String message) {
		return create(message);
	}

	public static ErrorUtils newError(Throwable e, String message) {
		return create(e, message);
	}

	public String getMessage() {
		return message;
	}

	public String getSource() {
		return source;
	}

	public int getLine() {
		return line;
	}

	public Throwable getCause() {
		return cause;
	}
}
