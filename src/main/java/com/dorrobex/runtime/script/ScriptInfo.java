/*
 * A data object whose string form is format(false), plus an empty nested Details node type.
 */
package com.dorrobex.runtime.script;

import com.evdavex.data.model.DataNode;
import com.evdavex.data.model.DataObject;

public class ScriptInfo extends DataObject {
    @Override
    public final String toString() {
        return format(false);
    }

    public static class Details extends DataNode {
    }
}
