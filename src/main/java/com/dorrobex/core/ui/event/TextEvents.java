/*
 * True only for the event names input and change; null gives false.
 */
package com.dorrobex.core.ui.event;

public class TextEvents {

    public static boolean isTextEvent(String event) {
        return "input".equals(event) || "change".equals(event);
    }
}
