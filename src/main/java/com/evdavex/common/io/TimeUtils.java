/*
 * Formats times with fixed US-locale patterns in the default time zone. Each call makes its own
 * formatter, so no formatter is shared between threads.
 */
package com.evdavex.common.io;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static String formatCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }
}
