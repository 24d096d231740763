/*
 * Makes TaskScheduler's members available under this name without adding any.
 */
package com.evdavex.util;

import com.evdavex.core.TaskScheduler;

public class ThreadUtils extends TaskScheduler {
}
