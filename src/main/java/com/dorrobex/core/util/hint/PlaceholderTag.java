/*
 * Keeps the placeholder text, an optional colour and a size, and builds a new spanned hint from
 * them each time toHint is called.
 */
package com.dorrobex.core.util.hint;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

// A text field's placeholder with its own colour and size.
public class PlaceholderTag {
    private String text;
    /**
     * Null adds no colour span, so the hint keeps whatever colour the view gives it.
     */
    private Integer color;
    /**
     * Zero, the default, or any value below it adds no size span.
     */
    private int textSize;

    public PlaceholderTag(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public CharSequence toHint() {
        SpannableString hint = new SpannableString(text);
        if (color != null) {
            hint.setSpan(new ForegroundColorSpan(color), 0, hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (textSize > 0) {
            // The true flag makes AbsoluteSizeSpan read the size in dip, not px.
            hint.setSpan(new AbsoluteSizeSpan(textSize, true), 0, hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return hint;
    }
}
