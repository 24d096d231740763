/*
 * A plain TextView plus a static helper that cleans up spans in any SpannableStringBuilder.
 */
package com.dorrobex.core.component.widget.richtext.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class SpanTextView extends TextView {

    public SpanTextView(Context context) {
        super(context);
    }

    // drops the spans that no longer cover any text
    public static void normalizeSpans(SpannableStringBuilder text) {
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            // A span whose start equals its end covers no text, for example after that text is
            // deleted, so it is removed; all other spans stay.
            if (text.getSpanStart(span) == text.getSpanEnd(span)) {
                text.removeSpan(span);
            }
        }
    }
}
