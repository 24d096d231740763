package com.uzmap.pkg.uzcore.header;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.external.ViewIds;
import com.uzmap.pkg.uzcore.uzmodule.JsonContext;

/**
 * A native bar of a window; taps on its back button and its items go to the bar's listener.
 */
public abstract class BarBaseView extends LinearLayout implements View.OnClickListener {

	public interface BarClickListener {

		void onBack();

		/** type "left" or "right", index of the button in its list */
		void onItemClick(String type, int index);
	}

	/**
	 * These are static, so every bar's title and back button carry the same two ids.
	 */
	protected static final int titleId = ViewIds.next();
	protected static final int backButtonId = ViewIds.next();

	private boolean hidden;
	private BarClickListener clickListener;

	public BarBaseView(Context context) {
		super(context);
	}

	protected int dp(int value) {
		return AppConfig.dpToPx(value);
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Only records the flag. Nothing is shown, hidden or animated here.
	 */
	public void setHidden(boolean hidden, boolean animated) {
		this.hidden = hidden;
	}

	public void setBarClickListener(BarClickListener listener) {
		clickListener = listener;
	}

	public abstract void applyJson(JsonContext json);

	public abstract void updateBackground(String background, String shadowColor);

	public abstract int getTotalHeight();

	public abstract int getBarHeight();

	@Override
	public void onClick(View v) {
		// Clicks made before a listener is set are dropped.
		if (clickListener == null) {
			return;
		}
		// Views with neither the back id nor a String tag are ignored.
		if (v.getId() == backButtonId) {
			clickListener.onBack();
		} else if (v.getTag() instanceof String) {
			// The view's id is passed as the index, so item views carry their position in the list
			// as their id.
			clickListener.onItemClick((String) v.getTag(), v.getId());
		}
	}
}
