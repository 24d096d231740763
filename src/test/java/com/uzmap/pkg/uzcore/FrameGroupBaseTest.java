/*
 * Opens a group of two frames from the start page and switches between them, first by an action
 * and then by a swipe. After each switch it checks which frame is visible and which index the
 * page's callback receives, and finally it closes the group. swipe sends a down, a move halfway
 * and an up along a horizontal line at y 100, with events 20 ms apart, and idles the looper
 * afterwards.
 */
package com.uzmap.pkg.uzcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameGroupBaseTest {

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
		PageCalls.idle();
	}

	@Test
	public void aGroupOfTwoFramesSwitchesFramesAndReportsTheIndex() {
		PageCalls app = new PageCalls();
		app.call(21, "{\"arg\":{\"name\":\"tabs\",\"frames\":[{\"name\":\"t1\",\"url\":\"t1.html\"},"
				+ "{\"name\":\"t2\",\"url\":\"t2.html\"}]},\"callback\":\"onTab\"}");
		// The new group is taken to be the content view's last child.
		FrameGroupBase group = (FrameGroupBase) app.content.getChildAt(app.content.getChildCount() - 1);
		View t1 = group.getChildAt(0);
		View t2 = group.getChildAt(1);
		// The hidden second frame has already loaded its url, resolved under the widget folder.
		assertEquals("file:///android_asset/widget/t2.html", shadowOf((FrameWebView) t2).getLastLoadedUrl());
		assertEquals("onTab({\"name\":\"tabs\",\"index\":0},null);", PageCalls.lastScript(app.root));
		assertEquals(View.VISIBLE, t1.getVisibility());
		// The first frame starts visible and the other is GONE, matching index 0 in the callback.
		assertEquals(View.GONE, t2.getVisibility());

		app.call(23, "{\"arg\":{\"name\":\"tabs\",\"index\":1}}");
		assertEquals("onTab({\"name\":\"tabs\",\"index\":1},null);", PageCalls.lastScript(app.root));
		assertEquals(View.GONE, t1.getVisibility());
		assertEquals(View.VISIBLE, t2.getVisibility());

		// A 500-pixel drag to the right, passing 350 on the way, moves from frame 1 back to frame
		// 0 and reports index 0.
		swipe(group, 100, 600);
		assertEquals("onTab({\"name\":\"tabs\",\"index\":0},null);", PageCalls.lastScript(app.root));
		assertEquals(View.VISIBLE, t1.getVisibility());

		app.call(22, "{\"arg\":{\"name\":\"tabs\"}}");
		assertEquals(-1, app.content.indexOfChild(group));
		// Once closed, the group is no longer a child of the content view, and action 111 returns
		// an empty JSON array.
		assertEquals("[]", app.call(111, "{}"));
	}
}
