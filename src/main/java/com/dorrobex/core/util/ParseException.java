/*
 * A checked exception carrying a message, thrown by ColorParser.parse.
 */
package com.dorrobex.core.util;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
