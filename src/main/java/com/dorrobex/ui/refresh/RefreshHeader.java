package com.dorrobex.ui.refresh;

// The header or footer view of a pull-to-refresh container.
public interface RefreshHeader {
	int DEFAULT_HEADER_HEIGHT = 60;
	int DEFAULT_FOOTER_HEIGHT = 50;

	void notifyReset();

	void addListener(RefreshStateListener listener);

	void notifyState(int state);

	void notifyRefreshing();

	void notifyPulling(int distance);

	void notifyFinish();

	int measureHeight();

	int getPullHeight();
}
