/*
 * Builds frame options from a JsonContext by converting it to a JSONObject first.
 */
package com.uzmap.pkg.uzcore.uzmodule.page;

import com.uzmap.pkg.uzcore.uzmodule.JsonContext;

public class PageOptions extends com.uzmap.pkg.uzcore.uzmodule.options.PageOptions {

    public String title;

    public PageOptions(JsonContext options) {
        super(options.toJson());
    }
}
