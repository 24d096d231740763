/*
 * Gives the net package the StringUtils helpers under a local class name.
 */
package com.evdavex.core.net;

import com.evdavex.io.StringUtils;

public class Strings extends StringUtils {
}
