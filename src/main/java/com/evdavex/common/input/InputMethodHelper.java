package com.evdavex.common.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodHelper {
    private final InputMethodManager manager;

    private InputMethodHelper(Context context) {
        manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputMethodHelper get(Context context) {
        return new InputMethodHelper(context);
    }

    public void hideKeyboard(View view) {
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
