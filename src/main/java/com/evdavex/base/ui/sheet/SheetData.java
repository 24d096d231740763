/*
 * The action sheet data under the sheet package's name, adding nothing.
 */
package com.evdavex.base.ui.sheet;

import com.evdavex.app.widget.actionsheet.DialogData;

public class SheetData extends DialogData {
}
