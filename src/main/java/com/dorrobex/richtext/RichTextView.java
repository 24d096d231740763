/*
 * Text view whose content is drawn by a SpanRenderer from a nodes string. Rendering waits until
 * the view is laid out. Text and layout changes are reported to the parent BasePicker.
 */
package com.dorrobex.richtext;

import android.widget.TextView;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.core.component.widget.richtext.span.LinkListener;
import com.dorrobex.core.component.widget.richtext.span.SpanRenderer;
import com.dorrobex.core.component.widget.richtext.span.SpanTextView;

public class RichTextView extends SpanTextView {

    public RichTextView(AppContext context) {
        super(context.getContext());
        renderer = new SpanRenderer(context, this);
    }

    public final void setLinkListener(LinkListener listener) {
        renderer.setLinkListener(listener);
    }

    /**
     * If the view is already laid out, it renders at once. Otherwise the string is stored, and a
     * later call replaces an earlier one.
     */
    public final void setNodes(String nodes) {
        if (isLaidOut()) {
            this.renderNodes(nodes);
        } else {
            // The stored string is only read in onAttachedToWindow, so it waits for the next
            // attach.
            pendingText = nodes;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Copied to a local because the field is cleared before the posted runnable runs.
        final String pending = pendingText;
        if (pending != null) { // 延后到下一次消息循环再渲染
            post(new Runnable() {
                @Override
                public void run() {
                    renderNodes(pending);
                }
            });
            // Clearing the field stops a later reattach from rendering the same nodes again.
            pendingText = null;
        }
    }

    @Override
    public void requestLayout() {
        // The parent is told about the change before the layout request goes up.
        if (getParent() != null) {
            ((BasePicker)getParent()).onChildChanged(this);
        }
        super.requestLayout();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (getParent() != null) {
            ((BasePicker)getParent()).onChildChanged(this);
        }
        // Calls super.requestLayout directly, skipping the override above, so the parent is
        // notified only once per setText.
        super.requestLayout();
    }

    @Override
    public String toString() {
        return "[rich-text]";
    }

    private final void renderNodes(String nodes) {
        renderer.render(nodes);
    }

    private SpanRenderer renderer;
    private String pendingText;
}
