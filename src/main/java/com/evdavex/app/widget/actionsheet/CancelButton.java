/*
 * A sheet line with bold text and all four corners rounded.
 */
package com.evdavex.app.widget.actionsheet;

import android.content.Context;
import android.graphics.Typeface;

class CancelButton extends TitleView {

    CancelButton(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
