/*
 * Receives the URL of a tapped link in rendered rich text.
 */
package com.dorrobex.core.component.widget.richtext.span;

public interface LinkListener {
    void onLink(String url);
}
