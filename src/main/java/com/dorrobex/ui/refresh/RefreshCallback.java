package com.dorrobex.ui.refresh;

// What a refresh view tells its script: state changes and the pulled distance.
public interface RefreshCallback {
	void notifyNormal();

	void notifyState(int state);

	void notifyFinish();

	void notifyRefreshing();

	void notifyPull(int distance);
}
