/*
 * Wraps the system input method service so the soft keyboard can be shown for a view, or hidden
 * through that view's window token. getInstance builds a new wrapper on every call, and each
 * wrapper looks the service up from its context once.
 */
package com.evdavex.common.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodManagerExt {

    private final InputMethodManager manager;

    protected InputMethodManagerExt(Context context) {
        manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputMethodManagerExt getInstance(Context context) {
        return new InputMethodManagerExt(context);
    }

    public void showKeyboard(View view) {
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
