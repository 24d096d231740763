/*
 * Exposes StringUtils' static helpers, such as isEmpty, in this package.
 */
package com.uzmap.pkg.uzcore.header;

import com.evdavex.io.StringUtils;

public class TextUtil extends StringUtils {
}
