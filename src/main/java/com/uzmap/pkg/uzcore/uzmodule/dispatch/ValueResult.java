/*
 * Module results with a fixed value: empty() carries an empty string, while none() and the
 * no-argument constructor carry null.
 */
package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;

class ValueResult extends ModuleResult {

    ValueResult() {
        super(null);
    }

    ValueResult(Object value) {
        super(value);
    }

    static ValueResult empty() {
        return new ValueResult("");
    }

    static ValueResult none() {
        return new ValueResult();
    }
}
