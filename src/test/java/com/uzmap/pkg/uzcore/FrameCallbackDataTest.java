package com.uzmap.pkg.uzcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FrameCallbackDataTest {

    @Test
    public void pageCallsReachTheDispatcherAndAnswersReturnToThePage() {
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ShadowWebView page = shadowOf((FrameWebView) content.getChildAt(0));
        FrameCallbackData api = (FrameCallbackData) page.getJavascriptInterface("api");

        assertEquals(null, api.dispatchAction(36, "{\"arg\":{\"key\":\"k\",\"value\":\"v\"}}"));
        assertEquals("\"v\"", api.dispatchAction(37, "{\"arg\":{\"key\":\"k\"}}"));
        api.dispatchAction(37, "{\"arg\":{\"key\":\"k\"},\"callback\":\"onValue\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onValue({\"value\":\"v\"},null);", page.getLastEvaluatedJavascript());
        assertEquals("A0000000000001", api.getSystemInfo(17));
    }
}
