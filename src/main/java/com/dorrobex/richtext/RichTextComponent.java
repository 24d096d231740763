/*
 * Builds "rich-text" components. It creates RichTextView instances and hands out a single shared
 * attribute setter. It wires "interact" events to the view's link listener and passes every other
 * event to the base class.
 */
package com.dorrobex.richtext;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.ViewBuilder2;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.core.component.widget.richtext.span.LinkListener;
import com.dorrobex.operator.OperatorResult;
import com.dorrobex.runtime.script.EventDispatcher;

public class RichTextComponent extends ViewBuilder2 {

    public RichTextComponent(AppContext context) {
        super(context);
        // One setter instance serves every view this component builds.
        attributeHandler = new RichTextAttributeSetter(context);
    }

    @Override
    public View createView(ScriptObject script) {
        return createRichTextView(script);
    }

    @Override
    public OperatorResult getAttributeHandler(Object viewObject) {
        // Narrows the generic view object to RichTextView and returns the shared setter.
        return getAttributeHandler((RichTextView) viewObject);
    }

    public RichTextAttributeSetter getAttributeHandler(RichTextView view) {
        return attributeHandler;
    }

    @Override
    public String getTagName() {
        return "rich-text";
    }

    /********************************** 事件处理 ***********************************/

    @Override
    public void dispatchEvent(String event, View target, String eventName, boolean enabled) {
        dispatchRichTextEvent(event, (RichTextView) target, eventName, enabled);
    }

    public void dispatchRichTextEvent(String event, final RichTextView target, String eventName, boolean enabled) {
        // Only "interact" is handled here; any other event name falls through to the base
        // dispatch.
        if ("interact".equals(eventName)) {
            handleInteract(event, target, eventName, enabled);
            return;
        }
        super.dispatchEvent(event, target, eventName, enabled);
    }

    private void handleInteract(String event, final RichTextView target, String eventName, boolean enabled) {
        // Enabling installs a listener that turns each link tap into an "interact" event carrying
        // the url. Disabling sets the listener to null.
        target.setLinkListener(!enabled ? null : new LinkListener() {
            @Override
            public void onLink(String url) {
                // The dispatcher is looked up when the link is tapped, not when the listener is
                // installed.
                EventDispatcher dispatcher = getAppContext().getRegistry().getDispatcher(target);
                EventDetail detail = new EventDetail();
                detail.put("url", url);
                dispatcher.dispatch("interact", detail);
            }
        });
    }

    public RichTextView createRichTextView(ScriptObject script) {
        // The script argument is not read; the view starts empty and gets its content later
        // through setNodes.
        RichTextView view = new RichTextView(getAppContext());
        return view;
    }

    private final RichTextAttributeSetter attributeHandler;
}
