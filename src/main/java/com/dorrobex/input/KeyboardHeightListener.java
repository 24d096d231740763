/*
 * Forwards keyboard height changes for one EditText to an EventDispatcher as a
 * "keyboardheightchange" event holding the height and a fixed duration.
 */
package com.dorrobex.input;

import android.view.View;
import android.widget.EditText;

import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.common.keyboard.KeyboardHeightObserver;

class KeyboardHeightListener implements KeyboardHeightObserver.Listener {

	protected final EditText input;
	private EventDispatcher callback;

	public KeyboardHeightListener(EditText input,EventDispatcher handler) {
		this.input = input;
		this.callback = handler;
	}

	@Override
	public void onHeightChanged(View changedView, int keyboardHeight) {
		// Reference comparison, so only reports about this exact input instance are forwarded;
		// with no dispatcher nothing is sent.
		if (null != callback && changedView == input) {
			EventDetail detail = new EventDetail();
			// The raw keyboardHeight goes through DensityUtil.pxToDp before it is sent.
			detail.put("height", DensityUtil.pxToDp(keyboardHeight));
			detail.put("duration", 350);
			callback.dispatch("keyboardheightchange", detail);
		}
	}

}
