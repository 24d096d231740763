/*
 * Applies script attributes to a HeaderItem. Of all the keys, only "reusable" is acted on, and
 * every other key is ignored.
 */
package com.dorrobex.a.i.a.swiper;

import java.util.Iterator;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.evdavex.common.convert.BooleanParser;

public class SwiperComponent extends AttrHandler<HeaderItem> {

    public SwiperComponent(AppContext host) {
        super(host);
    }

    @Override
    public void setAttributes(HeaderItem item, ScriptObject attributes) {
        Iterator<String> it = attributes.keys().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Keys are matched exactly, so a key in different letter case falls through unhandled.
            switch (key) {
            case "reusable":
                applyReusable(item, attributes);
                break;
            }
        }
    }

    private void applyReusable(HeaderItem item, ScriptObject attributes) {
        // The raw string is parsed to a Boolean. If parsing yields null, the item's current
        // reusable setting is left unchanged.
        Boolean flag = BooleanParser.parse(attributes.getRawString("reusable"));
        if (flag != null) {
            item.setReusable(flag);
        }
    }

}
