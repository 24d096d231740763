/*
 * Builds a SheetStyle and SheetData from a page's action sheet call. Each style color starts at
 * SheetStyle's own default and is replaced only by a non-empty string under its key.
 */
package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import com.evdavex.LocalizedStrings;
import com.evdavex.base.ui.sheet.SheetData;
import com.evdavex.base.ui.sheet.SheetStyle;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzcore.bundle.ArrayBundle;
import com.uzmap.pkg.uzcore.uzmodule.JsonContext;

import java.util.ArrayList;

/** Reads an action sheet's style and items from a page's call. */
class DialogParser {

    static SheetStyle parseStyle(JsonContext json) {
        SheetStyle style = new SheetStyle();
        // A null call gives the default style; parseData has no such check and needs a non-null
        // json.
        if (json == null) {
            return style;
        }
        style.backgroundColor = color(json, "layerColor", style.backgroundColor);
        style.backgroundColorPressed = color(json, "itemPressColor", style.backgroundColorPressed);
        style.textColor = color(json, "fontNormalColor", style.textColor);
        style.textColorPressed = color(json, "fontPressColor", style.textColorPressed);
        style.titleBackgroundColor = color(json, "titleColor", style.titleBackgroundColor);
        return style;
    }

    static SheetData parseData(JsonContext json) {
        SheetData data = new SheetData();
        data.title = json.optString("title", null);
        data.message = json.optString("message", null);
        // Without cancelTitle the localized cancel label is used.
        data.cancelText = json.optString("cancelTitle", LocalizedStrings.cancelButton);
        data.items = new ArrayList<String>();
        ArrayBundle buttons = json.optJSONBundle("buttons");
        // A missing buttons array leaves items empty, never null; each entry is read with an
        // empty-string default.
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            data.items.add(buttons.getString(i, ""));
        }
        return data;
    }

    private static int color(JsonContext json, String key, int defaultColor) {
        String value = json.optString(key, null);
        // Keeps an empty or absent value away from parseColor.
        return StringUtils.isEmpty(value) ? defaultColor : StringUtils.parseColor(value);
    }
}
