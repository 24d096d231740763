/*
 * Implemented by objects that accept a script object of attributes.
 */
package com.dorrobex.engine.view.widget.element;

import com.dorrobex.core.ScriptObject;

public interface ElementHolder {
    void setAttributes(ScriptObject attributes);
}
