/*
 * Gives an InputMethodManagerExt bound to a context. The constructor is private and get builds a
 * new one on each call.
 */
package com.evdavex.common.input;

import android.content.Context;

import com.evdavex.common.keyboard.InputMethodManagerExt;

public class InputMethodHelper extends InputMethodManagerExt {

    private InputMethodHelper(Context context) {
        super(context);
    }

    public static InputMethodHelper get(Context context) {
        return new InputMethodHelper(context);
    }
}
