/*
 * Makes TextStyles available under this name without adding any members.
 */
package com.evdavex.util.icons;

import com.evdavex.core.icons.TextStyles;

public class FontUtils extends TextStyles {
}
