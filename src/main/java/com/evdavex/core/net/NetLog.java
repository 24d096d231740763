/*
 * Routes network messages to Logger: debug lines under the "net" tag, warnings without it.
 */
package com.evdavex.core.net;

import com.evdavex.log.Logger;

public class NetLog {

    public static void debug(String message) {
        Logger.debug("net", message);
    }

    public static void log(String message, Object value) {
        // E.g. ("status", 200) logs "status: 200"; a null value prints as "null".
        Logger.debug("net", message + ": " + value);
    }

    public static void warn(String message) {
        Logger.warn(message);
    }
}
