/*
 * Keeps a text view's visible line count matched to its fixed height and tells its parent when its
 * content or layout changes. When the view is attached and not single-line, a posted task runs
 * after the first layout pass and sets the line count to however many whole lines fit the height,
 * but only when the FlexLayoutParams report a fixed height. Calling setSingleLine(false) runs the
 * same recount straight away. Both requestLayout and setText first notify the parent, treated as a
 * BasePicker, and then request a layout.
 */
package com.dorrobex.ui.text;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrobex.a.i.a.g.StyleTarget;
import com.dorrobex.ui.flex.FlexLayout.FlexLayoutParams;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.core.util.TextViewUtils;

public class LineClampTextView extends TextView implements StyleTarget {
	private int lineCount;
	private boolean singleLine;
	public LineClampTextView(Context context) {
		super(context);
		setGravity(Gravity.TOP | Gravity.LEFT);
		TextViewUtils.setup(this);
	}

	// Sets the line count to as many lines as fit into the view's height.
	private void refreshLineCount() {
		FlexLayoutParams lp = (FlexLayoutParams) getLayoutParams();
		if (lp == null) {
			return;
		}
		if (!canFit(lp)) {
			return;
		}
		int height = getHeight();
		int lineHeight = getLineHeight();
		if (height == 0 || lineHeight == 0) {
			return;
		}
		// Integer division drops any partial line: a height of 100 with a line height of 24 gives
		// 4 lines.
		int newLineCount = height / lineHeight;
		// lineCount is only updated through setLines, so this skips a redundant setLines call and
		// the relayout it would trigger.
		if (lineCount == newLineCount) {
			return;
		}
		this.setLines(newLineCount);
	}
	
	private boolean canFit(FlexLayoutParams lp) {
		return lp.hasFixedHeight();
	}
	
	@Override
	public boolean isSingleLine() {
		return singleLine;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isSingleLine()) {
			return;
		}
		// Posted rather than run directly, because getHeight is usually still 0 at attach time and
		// refreshLineCount returns early on 0.
		post(new Runnable() {
			@Override
			public void run() {
				refreshLineCount();
			}
		});
	}
	
	
	@Override
	public void requestLayout() {
		if (getParent() != null) {
			((BasePicker)getParent()).onChildChanged(this);
		}
		super.requestLayout();
	}
	
	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		// Records the count so that refreshLineCount can tell when the height-derived value has
		// not changed.
		lineCount = lines;
	}
	
	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		this.singleLine = singleLine;
		if (singleLine) {
			return;
		}
		refreshLineCount();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		if (getParent() != null) {
			((BasePicker)getParent()).onChildChanged(this);
		}
		super.requestLayout();
	}
	
	@Override
	public String toString() {
		return "[text]";
	}
}
