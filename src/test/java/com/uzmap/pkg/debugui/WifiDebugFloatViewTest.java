/*
 * Takes the WiFi debug float button through connecting to two local IdeStub servers, one reached
 * by typing its address and one by a scanned code. The test first reports the start page loaded,
 * then uses PageCalls actions to show the button, query the link state and remove it. The helpers
 * tap the button, fill in dialog fields and click views by their text. waitFor polls for results
 * that the IDE connection delivers asynchronously. Both stubs are closed in finally so their ports
 * are released even when an assertion fails.
 */
package com.uzmap.pkg.debugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.stub.IdeStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WifiDebugFloatViewTest {

	@Test
	public void floatButtonLinksThePageToTheIde() throws Exception {
		IdeStub ide = new IdeStub();
		IdeStub scanned = new IdeStub();
		try {
			PageCalls app = new PageCalls();
			String url = shadowOf(app.root).getLastLoadedUrl();
			// The start page is reported as started, at 100% and finished before the button is
			// asked for, as a real load would report it.
			shadowOf(app.root).getWebViewClient().onPageStarted(app.root, url, null);
			shadowOf(app.root).getWebChromeClient().onProgressChanged(app.root, 100);
			shadowOf(app.root).getWebViewClient().onPageFinished(app.root, url);
			app.call(135, "{\"arg\":{}}");
			WifiDebugFloatView button = WifiDebugFloatView.getInstance(app.activity);
			// Action 135 must leave the button attached to the activity's window.
			assertTrue(button.isAttachedToWindow());

			// 70000 is above 65535, the largest TCP port, so the connect is rejected with a toast
			// and the IDE must receive nothing within 300 ms.
			connect(button, "127.0.0.1", "70000");
			assertEquals("请输入正确的端口号", ShadowToast.getTextOfLatestToast());
			assertNull(ide.nextMessage(300));

			connect(button, "127.0.0.1", "" + ide.getPort());
			// The IDE's first message carries the hello as a JSON string in its msg field, so it
			// is parsed twice.
			JSONObject hello = new JSONObject(new JSONObject(ide.nextMessage(5000)).getString("msg"));
			assertEquals("A0000000000001", hello.getString("appId"));
			assertEquals(UZCoreUtil.getUzVersion(), hello.getString("version"));
			final PageCalls page = app;
			// The connected toast arrives after the socket handshake, so it is polled rather than
			// read once.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "WiFi调试已连接".equals(ShadowToast.getTextOfLatestToast());
				}
			});
			// The reply reports the connected address and port, with the port as a string and
			// connected true.
			app.call(133, "{\"arg\":{},\"callback\":\"onWifi\"}");
			assertEquals("onWifi({\"ip\":\"127.0.0.1\",\"port\":\"" + ide.getPort() + "\",\"connected\":true},null);",
					PageCalls.lastScript(app.root));

			// A script sent from the IDE must end up evaluated in the root page.
			ide.evaluateScript("api.reload()");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "api.reload()".equals(PageCalls.lastScript(page.root));
				}
			});

			// An error pushed from the IDE must open a showing JsErrorDialog whose text views
			// contain the message.
			ide.showError("ReferenceError: x is not defined", 3);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					Dialog shown = ShadowDialog.getLatestDialog();
					return shown instanceof JsErrorDialog && shown.isShowing()
							&& texts(shown.getWindow().getDecorView()).contains("ReferenceError: x is not defined");
				}
			});

			// Registering an activity for the scan intent gives the scan choice a scanner to
			// start. Its result carries a ws url for the second stub, which must then receive a
			// message.
			ResolveInfo scanner = new ResolveInfo();
			scanner.activityInfo = new android.content.pm.ActivityInfo();
			scanner.activityInfo.packageName = "scanner";
			scanner.activityInfo.name = "Scan";
			Intent scan = new Intent("com.google.zxing.client.android.SCAN");
			shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(scan, scanner);
			tap(button);
			click(ShadowDialog.getLatestDialog(), "扫一扫");
			Intent asked = shadowOf(app.activity).getNextStartedActivityForResult().intent;
			shadowOf(app.activity).receiveResult(asked, Activity.RESULT_OK,
					new Intent().putExtra("SCAN_RESULT", "ws://127.0.0.1:" + scanned.getPort()));
			assertNotNull(scanned.nextMessage(5000));

			// After action 136 the button is detached from the window, and action 134 is sent with
			// the button already gone.
			app.call(136, "{\"arg\":{}}");
			assertFalse(button.isAttachedToWindow());
			app.call(134, "{\"arg\":{}}");
		} finally {
			ide.close();
			scanned.close();
		}
	}

	private static void connect(WifiDebugFloatView button, String ip, String port) {
		tap(button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first EditText found is taken as the address and the second as the port.
		List<View> inputs = find(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<View>());
		((EditText) inputs.get(0)).setText(ip);
		((EditText) inputs.get(1)).setText(port);
		click(dialog, "连接");
	}

	/**
	 * A down and an up at the same point and time make a tap rather than a drag. Idling afterwards
	 * runs what the tap posted.
	 */
	private static void tap(View button) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		PageCalls.idle();
	}

	/**
	 * Clicks every TextView whose text equals the given text, not just the first. Buttons match
	 * too, since they are TextViews.
	 */
	private static void click(Dialog dialog, String text) {
		for (View view : find(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<View>())) {
			if (text.equals(((TextView) view).getText().toString())) {
				view.performClick();
			}
		}
		PageCalls.idle();
	}

	private static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		for (View view : find(root, TextView.class, new ArrayList<View>())) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Collects the instances of type in depth-first order, the root first, into found and returns
	 * that same list.
	 */
	private static List<View> find(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/**
	 * Checks the condition up to 750 times, with a 20 ms sleep and a looper idle between checks,
	 * about 15 seconds at most. It then asserts once more, so a timeout fails the test.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 750 && !condition.call(); i++) {
			Thread.sleep(20);
			PageCalls.idle();
		}
		assertTrue(condition.call());
	}
}
