/*
 * Callback with a single no-argument method, onShake, that carries no event data.
 */
package com.evdavex.sensor;

public interface ShakeListener {

	void onShake();
}
