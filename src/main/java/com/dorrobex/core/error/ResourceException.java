/*
 * An unchecked exception that carries only a message, so code that throws it need not declare it.
 */
package com.dorrobex.core.error;

public class ResourceException extends RuntimeException {

    public ResourceException(String message) {
        super(message);
    }
}
