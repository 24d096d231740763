/*
 * Wraps a WebView console message, or stands in for one when none is given, and turns it into a
 * log line. Each getter reads the wrapped ConsoleMessage when there is one and otherwise falls
 * back to the fields, so the setters only affect the unwrapped case.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.net.Uri;
import android.webkit.ConsoleMessage;

import com.evdavex.core.io.MimeUtils;
import com.evdavex.io.StringUtils;
import com.evdavex.log.Logger;

public final class ConsoleMessageInfo {

	public final ConsoleMessage consoleMessage;
	
	private int level = 4;
	
	private int lineNumber = 1;
	
	private final String sourceId;
	
	private String message;
	
	public ConsoleMessageInfo(ConsoleMessage message, String sourceId) {
		this.sourceId = sourceId;
		this.consoleMessage = message;
	}
	
	public ConsoleMessageInfo(String msg) {
		this(null, msg);
	}
	
	private final String formatMessage() {
		String source = getSourceId();
		if (source.length() > 2) {
			String mimeType = MimeUtils.guessMimeType(source);
			if (mimeType == null) {
				mimeType = "text/html";
			}
			String newName = MimeUtils.classify(source, null, mimeType);
			if (newName.startsWith("download")) {
				Uri uri = Uri.parse(source);
				String scheme = uri.getScheme();
				if (scheme != null && scheme.startsWith("http")) {
					source = uri.getHost();
				} else if (scheme != null && scheme.startsWith("file")) {
					source = uri.getPath();
				}
			} else {
				source = newName;
			}
		}
		return new StringBuilder(String.valueOf(consoleMessage.message())).append(" at ")
				.append(source).append(":").append(getLineNumber()).toString();
	}
	
	public final int getLevel() {
		return consoleMessage != null ? Logger.toLogLevel(consoleMessage
				.messageLevel()) : level;
	}
	
	public final void setLineNumber(int num) {
		this.lineNumber = num;
	}
	
	public final void setMessage(String msg) {
		this.message = msg;
	}
	
	public final String getDescription() {
		return consoleMessage != null ? formatMessage() : message;
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}
	
	public final String getMessage() {
		return consoleMessage != null ? consoleMessage.message(): message;
	}
	
	public final String getSourceId() {
		String id = consoleMessage != null ? consoleMessage.sourceId() : null;
		// An empty console source falls back to the constructor's sourceId, then to "VM".
		return !StringUtils.isEmpty((CharSequence) id) ? id : sourceId != null ? sourceId
				: "VM";
	}
	
	public final int getLineNumber() {
		return consoleMessage != null ? consoleMessage.lineNumber()
				: lineNumber;
	}
	
}
