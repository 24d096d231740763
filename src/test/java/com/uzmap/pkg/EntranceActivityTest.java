/*
 * Starts EntranceActivity under Robolectric and checks the splash screen, the error page and page
 * callbacks. start builds the activity, idles the main looper and returns the content view's first
 * child as the page's FrameWebView. It also keeps content for splashShown, which counts a splash
 * only when it is the second of exactly two children. The tests drive the page by calling the
 * shadow's WebViewClient and WebChromeClient as a real web view would. They idle or advance the
 * main looper so that posted work runs.
 */
package com.uzmap.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.uzmap.pkg.uzcore.WebNavigator;
import com.uzmap.pkg.uzcore.startup.SplashView;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

	private static final String START_PAGE = "file:///android_asset/widget/index.html";

	private EntranceActivity activity;
	private ViewGroup content;

	private FrameWebView start() {
		activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// Idling runs what setup posted, so the web view and the splash are in place before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		content = activity.findViewById(android.R.id.content);
		return (FrameWebView) content.getChildAt(0);
	}

	private boolean splashShown() {
		return content.getChildCount() == 2 && content.getChildAt(1) instanceof SplashView;
	}

	@Test
	public void splashShowsUntilTheStartPageHasLoaded() {
		FrameWebView page = start();
		ShadowWebView web = shadowOf(page);
		assertEquals(START_PAGE, web.getLastLoadedUrl());
		assertTrue(splashShown());

		web.getWebViewClient().onPageStarted(page, START_PAGE, null);
		assertTrue(splashShown());
		// Both progress 100 and onPageFinished are reported, and the looper is idled before the
		// splash is expected to be gone and the page to be ready.
		web.getWebChromeClient().onProgressChanged(page, 100);
		web.getWebViewClient().onPageFinished(page, START_PAGE);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, content.getChildCount());
		assertTrue(WebNavigator.getInstance(activity).isPageReady());
	}

	@Test
	public void splashHidesOnItsTimeoutWhenThePageNeverFinishes() {
		start();
		// After 2900 ms the splash is still up, and after 200 ms more, 3100 ms in all, it is gone.
		// The timeout therefore falls between 2900 and 3100 ms when no page load is reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(splashShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void aPageShowsTheSplashAgainAndHearsBack() {
		FrameWebView page = start();
		// At 3100 ms the splash has already timed out, so splashShown after action 61 shows that
		// the call brought it back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		PageCalls.call(PageCalls.api(page), 61, "{\"arg\":{\"animation\":{}},\"callback\":\"onShow\"}");
		assertTrue(splashShown());
		// The page's named callback is run with a status object and null as its second argument.
		assertEquals("onShow({\"status\":true},null);", PageCalls.lastScript(page));
	}

	@Test
	public void startPageThatFailsToLoadBringsTheErrorPage() {
		FrameWebView page = start();
		ShadowWebView web = shadowOf(page);
		web.getWebViewClient().onPageStarted(page, START_PAGE, null);
		// MainFrameRequest marks the failed request as the page's own document rather than a
		// resource it loads.
		web.getWebViewClient().onReceivedError(page, new MainFrameRequest(START_PAGE), new WebResourceError() {
			@Override
			public int getErrorCode() {
				return WebViewClient.ERROR_FILE_NOT_FOUND;
			}

			@Override
			public CharSequence getDescription() {
				return "net::ERR_FILE_NOT_FOUND";
			}
		});

		assertEquals("file:///android_asset/widget/error/error.html", web.getLastLoadedUrl());
		web.getWebChromeClient().onProgressChanged(page, 100);
		shadowOf(Looper.getMainLooper()).idle();
		// The error page receives the failed url, the code -14 that
		// WebViewClient.ERROR_FILE_NOT_FOUND carries, and the description. The url's slashes are
		// escaped as \/ in the JSON.
		assertEquals("api.pageParam = {\"failedUrl\":\"file:\\/\\/\\/android_asset\\/widget\\/index.html\",\"errorCode\":-14,"
				+ "\"description\":\"net::ERR_FILE_NOT_FOUND\"};", web.getLastEvaluatedJavascript());
	}

	@Test
	public void pauseAndResumeReachAListeningPage() {
		// PageCalls starts its own activity. The page registers callbacks named for pause and
		// resume before the activity is paused and resumed, and each callback's script is checked
		// after the looper runs.
		PageCalls page = new PageCalls();
		page.call(81, "{\"arg\":{\"name\":\"pause\"},\"callback\":\"onPause\"}");
		page.call(81, "{\"arg\":{\"name\":\"resume\"},\"callback\":\"onResume\"}");
		page.activity.onPause();
		PageCalls.idle();
		assertEquals("onPause(null,null);", PageCalls.lastScript(page.root));
		page.activity.onResume();
		PageCalls.idle();
		assertEquals("onResume(null,null);", PageCalls.lastScript(page.root));
	}

	/**
	 * A minimal request for the given url that reports itself as a main-frame GET, with no
	 * gesture, no redirect and null headers.
	 */
	private static class MainFrameRequest implements WebResourceRequest {

		private final String url;

		MainFrameRequest(String url) {
			this.url = url;
		}

		@Override
		public Uri getUrl() {
			return Uri.parse(url);
		}

		@Override
		public boolean isForMainFrame() {
			return true;
		}

		@Override
		public boolean isRedirect() {
			return false;
		}

		@Override
		public boolean hasGesture() {
			return false;
		}

		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public Map<String, String> getRequestHeaders() {
			return null;
		}
	}
}
