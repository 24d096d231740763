/*
 * Applies script attributes to a RichTextView: apply walks the script's keys and hands off to a
 * private helper for link color, node content or text selection, and each helper reads its own
 * value back from the script by key.
 */
package com.dorrobex.richtext;

import android.text.util.Linkify;

import java.util.Iterator;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.core.util.ParseException;
import com.evdavex.common.convert.BooleanParser;
import com.evdavex.io.StringUtils;

public class RichTextAttributeSetter extends AttrHandler<RichTextView> {

    public RichTextAttributeSetter(AppContext context) {
        super(context);
    }

    /**
     * An empty value leaves the view's current nodes as they are instead of clearing them.
     */
    private void applyNodes(RichTextView view, ScriptObject script) {
        String nodes = script.getString("nodes");
        if (StringUtils.isEmpty(nodes)) {
            return;
        }
        view.setNodes(nodes);
    }

    private void applyLinkTextColor(RichTextView view, ScriptObject script) {
        String color = script.getString("link-text-color");
        try {
            view.setLinkTextColor(ColorParser.parse(color));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void applyUserSelect(RichTextView view, ScriptObject script) {
        // One flag drives both selection and link clicks, while the auto-link mask is set to all
        // patterns whatever the flag is.
        boolean userSelect = BooleanParser.parse(script.getText("user-select"));
        view.setTextIsSelectable(userSelect);
        view.setLinksClickable(userSelect);
        view.setAutoLinkMask(Linkify.ALL);
    }

    @Override
    public void apply(RichTextView view, ScriptObject script) {
        // Stops after the first key that matches one of the three attribute names, in the script's
        // key order, and skips other keys.
        Iterator<String> iterator = script.getKeys().iterator();
        while (iterator.hasNext()) {
            switch (iterator.next()) {
                case "link-text-color": {
                    applyLinkTextColor(view, script);
                    return;
                }
                case "nodes": {
                    applyNodes(view, script);
                    return;
                }
                case "user-select": {
                    applyUserSelect(view, script);
                    return;
                }
            }
        }
    }
}
