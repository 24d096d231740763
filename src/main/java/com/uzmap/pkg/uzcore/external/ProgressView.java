/*
 * Stacks a progress indicator above a title and a message, centered. setup must run before
 * setTexts, whose text views are null until then; setStyle may run before or after it and replaces
 * any earlier indicator.
 */
package com.uzmap.pkg.uzcore.external;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress indicator over a page: a spinner (style 1) or a bar (style 2), a title and a message.
 */
public class ProgressView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView titleText;
	private TextView messageText;

	public ProgressView(Context context) {
		super(context);
	}

	public void setup() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		titleText = new TextView(getContext());
		messageText = new TextView(getContext());
		titleText.setTextColor(Color.BLACK);
		messageText.setTextColor(Color.DKGRAY);
		addView(titleText);
		addView(messageText);
	}

	public void setStyle(int style) {
		if (progressBar != null) {
			removeView(progressBar);
		}
		// Style 1 is a spinner; any other value gives the horizontal bar, and both run
		// indeterminate.
		progressBar = style == 1 ? new ProgressBar(getContext())
				: new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(true);
		// Index 0 keeps the indicator above the texts.
		addView(progressBar, 0);
	}

	public void setCancelable(final boolean cancelable) {
		// Even when not cancelable the listener makes the view clickable, so taps are consumed
		// without closing it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelable) {
					dismiss();
				}
			}
		});
	}

	public void setTexts(String message, String title) {
		messageText.setText(message);
		titleText.setText(title);
	}

	public void show() {
		// show only changes visibility; after dismiss the view must be added to a parent again
		// before it can appear.
		setVisibility(VISIBLE);
	}

	public void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}
}
