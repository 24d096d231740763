/*
 * Handles the keyboard action key of an input. When confirm is enabled it sends the view's
 * dispatcher a "confirm" event carrying the current text, and it reports the action as handled
 * only when confirm-hold is set. Both flags start false.
 */
package com.dorrobex.input;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorrobex.core.AppContext;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.runtime.script.EventDispatcher;

class ActionListener implements TextView.OnEditorActionListener {

	private final AppContext context;
	private boolean confirmHold;
	private boolean confirmEnabled;

	ActionListener(AppContext context) {
		this.context = context;
	}

	void setConfirmHold(boolean confirmHold) {
		this.confirmHold = confirmHold;
	}

	void setConfirmEnabled(boolean confirmEnabled) {
		this.confirmEnabled = confirmEnabled;
	}

	// sends "confirm"; with confirm-hold the action is consumed, so the keyboard stays up
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (confirmEnabled) {
			// The dispatcher is looked up on each action through the context's registry; a view
			// without one sends nothing, yet the return value still follows confirmHold.
			EventDispatcher dispatcher = context.getRegistry().getDispatcher(view);
			if (dispatcher != null) {
				EventDetail detail = new EventDetail();
				detail.put("value", view.getText().toString());
				dispatcher.dispatch("confirm", detail);
			}
		}
		return confirmHold;
	}
}
