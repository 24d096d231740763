/*
 * Reports problems as warnings or errors; report and reportError both default to error.
 */
package com.dorrobex.image;

import com.dorrobex.runtime.script.ErrorUtils;

public interface ErrorReporter {
    void warn(ErrorUtils error);

    void error(ErrorUtils error);

    default void report(ErrorUtils error) {
        error(error);
    }

    default void reportError(ErrorUtils error) {
        error(error);
    }
}
