/*
 * Adds nothing; TextStyles' static methods are callable through this name too.
 */
package com.evdavex.core.icons;

public class ViewStyle extends TextStyles {
}
