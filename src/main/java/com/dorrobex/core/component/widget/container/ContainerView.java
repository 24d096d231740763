/*
 * Declares no methods; implementing it only marks container view types.
 */
package com.dorrobex.core.component.widget.container;

public interface ContainerView {
}
