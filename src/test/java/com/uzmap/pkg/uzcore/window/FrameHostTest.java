package com.uzmap.pkg.uzcore.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameHostTest {

	private PageCalls app = new PageCalls();

	private FrameWebView frame(String name) {
		for (int i = 0; i < app.content.getChildCount(); i++) {
			View v = app.content.getChildAt(i);
			// Frames are direct children of the content view beside the root, so a closed frame is
			// not found and this returns null.
			if (v instanceof FrameWebView && name.equals(((FrameWebView) v).getFrameName())) {
				return (FrameWebView) v;
			}
		}
		return null;
	}

	private View front() {
		return app.content.getChildAt(app.content.getChildCount() - 1);
	}

	@Test
	public void framesOpenOverTheirWindowComeForwardHideShowAndCloseByName() {
		app.call(8, "{\"arg\":{\"name\":\"f1\",\"url\":\"f1.html\",\"rect\":{\"x\":0,\"y\":40,\"w\":200,\"h\":300}}}");
		app.call(8, "{\"arg\":{\"name\":\"f2\",\"url\":\"f2.html\"}}");
		FrameWebView f1 = frame("f1");
		assertEquals("file:///android_asset/widget/f1.html", shadowOf(f1).getLastLoadedUrl());
		// A frame sits above its window's root page.
		assertTrue(app.content.indexOfChild(f1) > app.content.indexOfChild(app.root));
		// The frame opened last is in front.
		assertEquals(frame("f2"), front());

		// This brings f1 back to the front.
		app.call(9, "{\"arg\":{\"name\":\"f1\"}}");
		assertEquals(f1, front());
		app.call(17, "{\"arg\":{\"name\":\"f1\",\"hidden\":true}}");
		assertEquals(View.GONE, f1.getVisibility());
		app.call(17, "{\"arg\":{\"name\":\"f1\",\"hidden\":false}}");
		assertEquals(View.VISIBLE, f1.getVisibility());

		app.call(76, "{\"arg\":{\"frameName\":\"f1\"},\"callback\":\"onClose\"}");
		assertEquals("onClose({\"status\":true},null);", PageCalls.lastScript(app.root));
		assertNull(frame("f1"));
		// After f1 closes, only f2 is listed, along with the name of its window.
		assertEquals("[{\"name\":\"f2\",\"winName\":\"root\",\"hidden\":false}]", app.call(111, "{}"));
	}

	@Test
	public void scriptSentToANamedFrameRunsInThatFramesWebView() {
		app.call(8, "{\"arg\":{\"name\":\"f1\",\"url\":\"f1.html\"}}");
		app.call(8, "{\"arg\":{\"name\":\"f2\",\"url\":\"f2.html\"}}");

		app.call(27, "{\"arg\":{\"frameName\":\"f1\",\"script\":\"refresh()\"}}");
		assertEquals("refresh()", PageCalls.lastScript(frame("f1")));
		// The script reaches only the named frame: neither the other frame nor the root runs it.
		assertNull(PageCalls.lastScript(frame("f2")));
		assertNull(PageCalls.lastScript(app.root));
	}
}
