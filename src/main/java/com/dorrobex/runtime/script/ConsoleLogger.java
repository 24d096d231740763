package com.dorrobex.runtime.script;

import android.webkit.JavascriptInterface;

import com.dorrobex.core.AppContext;
import com.dorrobex.image.ErrorReporter;
import com.evdavex.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConsoleLogger implements ErrorReporter {
	private final List<LogListener> listeners = new ArrayList<LogListener>();
	final AppContext runtime;

	public ConsoleLogger(AppContext runtime) {
		this.runtime = runtime;
	}

	/**
	 * Drops everything up to and including the first "pages/", so "app/pages/home/index" becomes
	 * "home/index". A path without "pages/" is returned unchanged.
	 */
	private String currentPagePath() {
		String path = runtime.getPages().getCurrentPath();
		int length = "pages/".length();
		int index = path.indexOf("pages/");
		if (index >= 0) {
			path = path.substring(index + length);
		}
		return path;
	}

    private void dispatchLog(LogLevel level, String message) {
		Logger.log(level.level, message);
		if (level == LogLevel.ERROR || level == LogLevel.WARN) {
			dispatchLogEntry(level, message, currentPagePath(), 0);
		}
    }

	private void dispatchLogEntry(LogLevel level, String message, String page, int line) {
		// Walks from the last-added listener back to the first, so later listeners hear each entry
		// first.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			LogListener listener = listeners.get(i);
			listener.onLog(level, message, page, line);
		}
	}

	@Override
	public void warn(ErrorUtils error) {
		logEntry(LogLevel.WARN, error.getMessage(), error.getSource(), error.getLine());
		// The cause's stack is written to Logger only in debug mode; listeners get the entry
		// either way.
		if (runtime.isDebugMode() && error.getCause() != null) {
			Logger.warn("Could not execute script.\n\n", error.getCause());
		}
	}

    public void addListener(LogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void logMessage(LogLevel level, String entry) {
        dispatchLog(level, entry);
    }
    
	public void logEntry(LogLevel level, String message, String page, int line) {
		// A null page means the caller has no source location, so the current page path is used.
		String tempPage = (page == null) ? currentPagePath() : page;
		dispatchLogEntry(level, message, tempPage, line);
	}

	@Override
	public void error(ErrorUtils error) {
		logEntry(LogLevel.ERROR, error.getMessage(), error.getSource(), error.getLine());
		if (runtime.isDebugMode() && error.getCause() != null) {
			Logger.error("Could not execute script.\n\n", error.getCause());
		}
	}
    
    @JavascriptInterface
    public void log(String message) {
		logEntry(LogLevel.INFO, message, null, 0);
	}

    @JavascriptInterface
    public void print(String level, String data) {
		// The name is matched case-insensitively, so "warn" gives WARN; an unknown name makes
		// valueOf throw IllegalArgumentException.
		LogLevel logLevel = LogLevel.valueOf(level.toUpperCase());
		logEntry(logLevel, data, null, 0);
	}
    
    public static interface LogListener {
        void onLog(LogLevel level, String message, String page, int line);
    }
    
    public static enum LogLevel {
        LOG(4),
        INFO(4),
        WARN(5),
        DEBUG(3),
        ERROR(6);

        /**
         * Numeric level handed to Logger.log; LOG and INFO share the value 4.
         */
        public final int level;

        private LogLevel(int level) {
            this.level = level;
        }

    }
}
