package com.uzmap.pkg.uzcore.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.storage.FileSystem;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class WidgetRegistryTest {

	/**
	 * The root window heads every window list.
	 */
	private static final String ROOT = "{\"name\":\"root\",\"hidden\":false}";

	@Test
	public void aWidgetOfTheAppOpensAndClosesAndAnUnknownOneIsRefused() throws Exception {
		PageCalls app = new PageCalls();
		app.call(4, "{\"arg\":{\"id\":\"A0000000000002\"}}");
		ViewGroup window = (ViewGroup) app.content.getChildAt(app.content.getChildCount() - 1);
		FrameWebView start = (FrameWebView) window.getChildAt(0);
		// A widget packaged in assets loads from android_asset/widget/wgt/<id>/.
		assertEquals("file:///android_asset/widget/wgt/A0000000000002/index.html", shadowOf(start).getLastLoadedUrl());
		assertEquals("[" + ROOT + ",{\"name\":\"A0000000000002\",\"hidden\":false}]", app.call(110, "{}"));

		FrameCallbackData widget = PageCalls.api(start);
		// A page inside the widget reports the widget's id and its own base URL.
		assertEquals("A0000000000002", widget.getSystemInfo(17));
		assertEquals("file:///android_asset/widget/wgt/A0000000000002/", widget.getSystemInfo(10));
		PageCalls.call(widget, 8, "{\"arg\":{\"name\":\"f\",\"url\":\"widget://f.html\"}}");
		FrameWebView frame = (FrameWebView) window.getChildAt(window.getChildCount() - 1);
		assertEquals("file:///android_asset/widget/wgt/A0000000000002/f.html", shadowOf(frame).getLastLoadedUrl());
		PageCalls.call(widget, 7, "{\"arg\":{\"name\":\"kestrel\",\"url\":\"widget://kestrel.html\"}}");
		// A window opened from a widget page belongs to that widget too.
		FrameCallbackData opened = PageCalls.api((WebView) ((ViewGroup) app.content.getChildAt(app.content.getChildCount() - 1)).getChildAt(0));
		assertEquals("A0000000000002", opened.getSystemInfo(17));
		PageCalls.call(opened, 12, "{}");

		// A widget installed on disk needs only a config.xml with its id, and it loads from its
		// own directory.
		File installed = new File(FileSystem.getInstance().getWgtDir(), "A0000000000003");
		assertTrue(installed.mkdirs());
		FileWriter config = new FileWriter(new File(installed, "config.xml"));
		config.write("<widget id=\"A0000000000003\" version=\"1.0.0\"/>");
		config.close();
		app.call(4, "{\"arg\":{\"id\":\"A0000000000003\"}}");
		WebView own = (WebView) ((ViewGroup) app.content.getChildAt(app.content.getChildCount() - 1)).getChildAt(0);
		assertEquals("file://" + installed + "/index.html", shadowOf(own).getLastLoadedUrl());
		assertEquals("A0000000000003", PageCalls.api(own).getSystemInfo(17));
		app.call(5, "{\"arg\":{\"id\":\"A0000000000003\"}}");
		app.call(6, "{\"callback\":\"onList\"}");
		// The installed widget is listed before the packaged one.
		assertEquals("onList({\"widgets\":[\"A0000000000003\",\"A0000000000002\"]},null);", PageCalls.lastScript(app.root));

		// Closing an unknown id leaves the activity running.
		app.call(5, "{\"arg\":{\"id\":\"A0000000000009\"}}");
		assertFalse(app.activity.isFinishing());
		// Called from the widget's page with no id, this closes that widget and its windows.
		PageCalls.call(widget, 5, "{}");
		assertEquals("[" + ROOT + "]", app.call(110, "{}"));
		assertFalse(app.activity.isFinishing());

		app.call(4, "{\"arg\":{\"id\":\"A0000000000009\"},\"callback\":\"onOpen\"}");
		// The error comes back as the second argument.
		assertEquals("onOpen(null,{\"status\":false,\"msg\":\"widget not exist!\"});", PageCalls.lastScript(app.root));

		// From the app's root page with no id, the activity itself finishes.
		app.call(5, "{}");
		assertTrue(app.activity.isFinishing());
	}
}
