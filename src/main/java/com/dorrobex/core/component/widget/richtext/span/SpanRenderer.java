/*
 * Turns an HTML string into styled text on one TextView and sends link taps to an optional
 * listener instead of letting the links open by themselves.
 */
package com.dorrobex.core.component.widget.richtext.span;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.core.AppContext;

public class SpanRenderer {

    private final TextView view;
    private LinkListener linkListener;

    public SpanRenderer(AppContext context, TextView view) {
        this.view = view;
    }

    public void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }

    // shows the markup; a click on a link goes to the link listener
    public void render(String nodes) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(nodes, Html.FROM_HTML_MODE_LEGACY));
        // Each URLSpan is swapped for a ClickableSpan over the same start and end, and the closure
        // keeps the span for its URL. The URLSpan is removed first so its own click handling no
        // longer fires.
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // The listener field is read at tap time, so a listener set after render still gets
            // taps; with none set, a tap does nothing.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkListener != null) {
                        linkListener.onLink(span.getURL());
                    }
                }
            }, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, a TextView does not pass taps on to its ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(text);
    }
}
