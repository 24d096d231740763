/*
 * Forwards pull-to-refresh events from a picker view to a single RefreshCallback; each notify
 * method does nothing while no callback is set. It separately keeps a state number and pushes each
 * change to its registered listeners. Its reported height falls back from the measured size to the
 * layout height, then to a header or footer default chosen by style.
 */
package com.dorrobex.ui.refresh;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.component.widget.container.BasePicker;

import java.util.ArrayList;
import java.util.List;

public class RefreshHeaderView extends BasePicker implements RefreshHeader {
	private RefreshCallback callback;
	// 0 = header, 1 = footer
	private int style = 0;
	/**
	 * Returned as the pull height; stays 0 until setRefreshHeight is called.
	 */
	private int refreshHeight;
	private List<RefreshStateListener> listeners;
	/**
	 * Starts at 0, so setState(0) before any other state notifies no listener.
	 */
	private int currentState;

	public RefreshHeaderView(AppContext appContext) {
		this(appContext, 0);
	}

	public RefreshHeaderView(AppContext appContext, int i) {
		super(appContext);
		setStyle(i);
		this.listeners = new ArrayList<RefreshStateListener>();
	}

	@Override
	public void notifyReset() {
		if (callback != null) {
			callback.notifyNormal();
		}
	}

	@Override
	public void addListener(RefreshStateListener l) {
		// Null listeners are dropped so the loop in setState never meets one; duplicates are kept
		// and notified twice.
		if (l != null) {
			listeners.add(l);
		}
	}

	public void setCallback(RefreshCallback callback) {
		this.callback = callback;
	}

	@Override
	public void notifyState(int curry) {
		if (callback != null) {
			callback.notifyState(curry);
		}
	}

	@Override
	public void notifyRefreshing() {
		if (callback != null) {
			callback.notifyRefreshing();
		}
	}

	@Override
	public void notifyPulling(int curry) {
		if (callback != null) {
			callback.notifyPull(curry);
		}
	}

	@Override
	public void notifyFinish() {
		if (callback != null) {
			callback.notifyFinish();
		}
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getRefreshHeight() {
		return refreshHeight;
	}

	public void setRefreshHeight(int threshold) {
		this.refreshHeight = threshold;
	}

	public RefreshCallback getCallback() {
		return callback;
	}

	public void setState(int newState) {
		// Listeners hear only real changes: setting the same state twice fires once.
		if (currentState != newState) {
			currentState = newState;
			for (RefreshStateListener l : listeners) {
				l.onStateChanged(currentState);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorrobex.ui.refresh.RefreshHeader#measureHeight()
	 */
	@Override
	public int measureHeight() {
		int height = getMeasuredHeight();
		// An unmeasured view reports 0, so the layout height is tried next; MATCH_PARENT or
		// WRAP_CONTENT are negative and also fall through to the defaults.
		if (height <= 0) {
			if (getLayoutParams() != null) {
				height = getLayoutParams().height;
			} else {
				height = 0;
			}
		}
		if (height <= 0) {
			// Any style other than 0 gets the footer default, not only 1.
			if (style == 0) {
				height = DEFAULT_HEADER_HEIGHT;
			} else {
				height = DEFAULT_FOOTER_HEIGHT;
			}
		}
		return height;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorrobex.ui.refresh.RefreshHeader#getPullHeight()
	 */
	@Override
	public int getPullHeight() {
		return getRefreshHeight();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#toString()
	 */
	@Override
	public String toString() {
		return "[refresh]";
	}

}
