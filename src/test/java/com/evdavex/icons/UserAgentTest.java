/*
 * Checks that UserAgent appends an extra agent, separated by a space, after both a per-WebView
 * agent and the global agent. A request tag built from the view's WebShare tag resolves to the
 * view's agent until that agent is removed.
 */
package com.evdavex.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;

import com.evdavex.Engine;
import com.evdavex.sdk.WebShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {

    @Test
    public void extraAgentsAreAppendedAndFoundByRequestTag() {
        Context context = RuntimeEnvironment.getApplication();
        Engine.getInstance(context);
        UserAgent.addExtraAgent("APICloud/1.0");
        WebView view = new WebView(context);
        // The tag is the view's own tag plus a suffix, and a lookup by it still finds the view's
        // agent.
        String requestTag = WebShare.makeWebviewTag(view) + "ajax1";

        UserAgent.setUserAgentForWebView(view, "Custom/2.0");
        assertEquals("Custom/2.0 APICloud/1.0", view.getSettings().getUserAgentString());
        assertEquals("Custom/2.0 APICloud/1.0", UserAgent.getUserAgentForTag(requestTag));

        // After the view's agent is removed, the same tag falls back to the global agent, which
        // still ends with the extra agent.
        UserAgent.removeWebViewAgent(view);
        String global = UserAgent.getUserAgentForTag(requestTag);
        assertEquals(global, UserAgent.getGlobalUserAgent2());
        assertTrue(global.endsWith(" APICloud/1.0"));
    }
}
