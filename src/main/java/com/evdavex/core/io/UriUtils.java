/*
 * Adds nothing to PathUtils; it only makes its members reachable under this name.
 */
package com.evdavex.core.io;

import com.evdavex.core.util.PathUtils;

public class UriUtils extends PathUtils {
}
