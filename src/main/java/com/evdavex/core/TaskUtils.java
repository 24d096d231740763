/*
 * Adds nothing, so TaskScheduler's static methods are also callable through this name.
 */
package com.evdavex.core;

public class TaskUtils extends TaskScheduler {
}
