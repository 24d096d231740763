/*
 * An ImageView bar, dark grey and 56 dp tall, added at the top of a parent and removed again after
 * data.duration ms by its own run. A tap asks Data.onClick first; unless that returns true, the
 * bar removes itself at once.
 */
package com.uzmap.pkg.uzcore.header;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A bar shown at the top of the Activity for a while; a tap on it goes to its Data.
 */
public class NotificationBar extends ImageView implements View.OnClickListener, Runnable {

	public static class Data {

		public final int duration;
		public String iconPath;
		public boolean preventDefault;

		public Data(int duration) {
			this.duration = duration;
		}

		/**
		 * Override this to handle a tap; returning true keeps the bar on screen.
		 */
		public boolean onClick() {
			return false;
		}
	}

	private final Data data;

	public NotificationBar(Context context, Data data) {
		super(context);
		this.data = data;
		setBackgroundColor(0xFF37474F);
		if (data.iconPath != null) {
			setImageBitmap(BitmapFactory.decodeFile(data.iconPath));
		}
		setOnClickListener(this);
	}

	public void show(ViewGroup parent) {
		// -1 is MATCH_PARENT, so the bar spans the parent's width.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, (int) (56 * getResources().getDisplayMetrics().density));
		lp.gravity = Gravity.TOP;
		parent.addView(this, lp);
		// The duration is in milliseconds; when it ends, run removes the bar if it is still
		// attached.
		postDelayed(this, data.duration);
	}

	@Override
	public void onClick(View v) {
		if (!data.onClick()) {
			run();
		}
	}

	@Override
	public void run() {
		// The parent check lets the delayed call do nothing if a tap has already removed the bar.
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}
}
