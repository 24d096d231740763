/*
 * Calls a host makes on a frame: pause, resume and script-event dispatch.
 */
package com.uzmap.pkg.uzcore.host;

import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;

public interface FrameBridge {

	void onPause();

	void onResume();

	void dispatch(ScriptEvent event, boolean multi);
}
