/*
 * Receives each TouchEvent through its one abstract method, dispatchEvent.
 */
package com.dorrobex.component.api;

public abstract class ComponentEventListener {
    public abstract void dispatchEvent(TouchEvent event);
}
