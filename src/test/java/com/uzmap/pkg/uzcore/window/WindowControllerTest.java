package com.uzmap.pkg.uzcore.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.header.NavigationBarView;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowControllerTest {

	private static final String ROOT = "{\"name\":\"root\",\"hidden\":false}";

	private PageCalls app = new PageCalls();

	/**
	 * The window opened last is the last child of the content view.
	 */
	private ViewGroup front() {
		return (ViewGroup) app.content.getChildAt(app.content.getChildCount() - 1);
	}

	private static <T extends View> T child(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return type.cast(group.getChildAt(i));
			}
		}
		return null;
	}

	/**
	 * Each child's subtree is searched before the child itself, and the first TextView with
	 * exactly this text is returned.
	 */
	private static TextView text(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			TextView found = v instanceof ViewGroup ? text((ViewGroup) v, text) : null;
			if (found != null || v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return found != null ? found : (TextView) v;
			}
		}
		return null;
	}

	@Test
	public void pagesOpenHideShowAndCloseWindowsAndGetTheirAnswers() {
		app.call(7, "{\"arg\":{\"name\":\"second\",\"url\":\"second.html\"}}");

		ViewGroup window = front();
		// A new window is stacked above the root page.
		assertTrue(app.content.indexOfChild(window) > app.content.indexOfChild(app.root));
		FrameWebView second = child(window, FrameWebView.class);
		assertEquals("file:///android_asset/widget/second.html", shadowOf(second).getLastLoadedUrl());
		assertEquals("[" + ROOT + ",{\"name\":\"second\",\"hidden\":false}]", app.call(110, "{}"));

		FrameCallbackData secondApi = PageCalls.api(second);
		PageCalls.call(secondApi, 36, "{\"arg\":{\"key\":\"k\",\"value\":\"v\"}}");
		PageCalls.call(secondApi, 37, "{\"arg\":{\"key\":\"k\"},\"callback\":\"onValue\"}");
		assertEquals("onValue({\"value\":\"v\"},null);", PageCalls.lastScript(second));
		PageCalls.call(secondApi, 27, "{\"arg\":{\"script\":\"ran()\"}}");
		assertEquals("ran()", PageCalls.lastScript(second));
		// Script sent without a frame name runs in the calling page only.
		assertNull(PageCalls.lastScript(app.root));

		app.call(13, "{\"arg\":{\"name\":\"second\"}}");
		// Hiding sets GONE, and the window list then reports hidden true.
		assertEquals(View.GONE, window.getVisibility());
		assertEquals("[" + ROOT + ",{\"name\":\"second\",\"hidden\":true}]", app.call(110, "{}"));
		app.call(126, "{\"arg\":{\"name\":\"second\"}}");
		assertEquals("[" + ROOT + ",{\"name\":\"second\",\"hidden\":false}]", app.call(110, "{}"));
		// The window closes from its own page, and its view leaves the content.
		PageCalls.call(secondApi, 12, "{}");
		assertEquals("[" + ROOT + "]", app.call(110, "{}"));
		assertEquals(-1, app.content.indexOfChild(window));
	}

	@Test
	public void aWindowWithANavigationBarShowsItsTitleAndItsBackButtonClosesIt() {
		app.call(112, "{\"arg\":{\"name\":\"news\",\"url\":\"news.html\",\"title\":\"News\","
				+ "\"navigationBar\":{\"background\":\"#123456\",\"color\":\"#FFFFFF\","
				+ "\"rightButtons\":[{\"text\":\"Share\"}]}}}");

		ViewGroup window = front();
		NavigationBarView bar = child(window, NavigationBarView.class);
		assertTrue(text(bar, "News") != null);
		assertEquals("45", app.call(125, "{}"));

		FrameWebView news = child(window, FrameWebView.class);
		// The page listens before the tap, since the tap's answer goes to listeners.
		PageCalls.call(PageCalls.api(news), 81, "{\"arg\":{\"name\":\"navitembtn\"},\"callback\":\"onNavButton\"}");
		text(bar, "Share").performClick();
		PageCalls.idle();
		// Right buttons are indexed from 0.
		assertEquals("onNavButton({\"type\":\"right\",\"index\":0},null);", PageCalls.lastScript(news));

		// A "Back" button is shown even though the bar configures none, and tapping it closes the
		// window.
		text(bar, "Back").performClick();
		assertEquals("[" + ROOT + "]", app.call(110, "{}"));
		assertEquals(-1, app.content.indexOfChild(window));
	}

	@Test
	public void openingAWindowWithNoUrlAnswersTheError() {
		app.call(7, "{\"arg\":{\"name\":\"nowhere\"},\"callback\":\"onOpen\"}");
		// With no url, the error comes back as the second argument and no window is added.
		assertEquals("onOpen(null,{\"status\":false,\"msg\":\"url can not be empty\"});", PageCalls.lastScript(app.root));
		assertEquals("[" + ROOT + "]", app.call(110, "{}"));
	}
}
