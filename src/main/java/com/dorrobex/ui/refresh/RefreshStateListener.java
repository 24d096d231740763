/*
 * Callback that receives each new refresh state as an integer code.
 */
package com.dorrobex.ui.refresh;

public interface RefreshStateListener {
	void onStateChanged(int state);
}
