/*
 * Declares no methods; implementing it only marks a class as a lifecycle listener type.
 */
package com.dorrobex.core.callback.lifecycle;

public interface LifecycleListener {
}
