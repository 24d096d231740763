/*
 * The action sheet style under the sheet package's name, adding nothing.
 */
package com.evdavex.base.ui.sheet;

import com.evdavex.app.widget.actionsheet.DialogStyle;

public class SheetStyle extends DialogStyle {
}
