/*
 * Sends a script event after each edit of an input; the event name is fixed at construction, and
 * the detail carries the new text and the input's selection end as the cursor. setEnabled(false)
 * mutes it until it is enabled again, and with a null dispatcher nothing is sent.
 */
package com.dorrobex.input;

import android.text.Editable;

import com.dorrobex.focus.EventDetail;
import com.dorrobex.runtime.script.EventDispatcher;

class TextWatcher implements android.text.TextWatcher {

	private final InputView input;
	private final String event;
	private final EventDispatcher dispatcher;
	private boolean enabled = true;

	TextWatcher(InputView input, String event, EventDispatcher dispatcher) {
		this.input = input;
		this.event = event;
		this.dispatcher = dispatcher;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only afterTextChanged reports, so one edit yields one event with the final text.
		if (enabled && dispatcher != null) {
			EventDetail detail = new EventDetail();
			detail.put("value", s.toString());
			detail.put("cursor", input.getSelectionEnd());
			dispatcher.dispatch(event, detail);
		}
	}
}
