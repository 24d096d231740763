/*
 * Operations a page's web view asks of its host: checking, switching and closing frames by name
 * relative to the calling view, reading the header, broadcasting events, running scripts and
 * loading web frames.
 */
package com.uzmap.pkg.uzcore.window;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.header.HeaderConfig;
import com.uzmap.pkg.uzcore.uzmodule.calls.EvalScriptCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;
import com.uzmap.pkg.uzcore.uzmodule.calls.WebFrameCall;

public interface FrameHost {

    boolean canSwitchToFrame(String name, UzWebView from);

    boolean switchToFrame(String name, UzWebView from);

    boolean canCloseFrame(String name, UzWebView from);

    boolean closeFrame(String name, UzWebView from);

    HeaderConfig getHeader();

    void dispatchEvent(ScriptEvent event);

    void performAction(EvalScriptCall call);

    void loadWebFrame(WebFrameCall call);
}
