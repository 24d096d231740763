/*
 * Reports whether an asynchronous step, such as showing the splash, succeeded.
 */
package com.uzmap.pkg.uzcore;

public interface ResultCallback {

	void onResult(boolean success);
}
