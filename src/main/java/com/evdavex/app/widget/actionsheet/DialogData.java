package com.evdavex.app.widget.actionsheet;

import java.util.ArrayList;
import java.util.List;

/** What the action sheet shows: an optional header message, a highlighted first item, the items and cancel. */
public class DialogData {

    public List<String> items = new ArrayList<String>();

    public String title;

    public String message;

    public String cancelText;

    public boolean hasTitle() {
        // An empty string counts as no title, the same as null; hasSubtitle follows the same rule.
        return title != null && title.length() > 0;
    }

    public boolean hasSubtitle() {
        return message != null && message.length() > 0;
    }

    /** The index reported for cancel: the one after the last item. */
    public int getCancelIndex() {
        // Null items gives 0; with three items, cancel reports 3.
        return items != null ? items.size() : 0;
    }
}
