/*
 * Reports a full start-page load by hand through the web view's clients, then draws the window
 * into an ARGB bitmap and saves it as a PNG. The native graphics mode lets the decor view render
 * real pixels. find walks the views depth-first to the first WebView. print walks them the same
 * way but does not descend into a WebView.
 */
package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

/**
 * The app's start (README: mvn -q test -Dtest=Launch): EntranceActivity under Robolectric. Prints the view tree with
 * the splash, then, once the web view has reported its start page loaded as a real one does, the tree and the loaded
 * url again, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// Idling the main looper runs what setup posted, so the first tree already shows the
		// splash and the web view.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== started");
		print(decor, "");

		WebView page = find(decor);
		ShadowWebView web = shadowOf(page);
		String url = web.getLastLoadedUrl();
		// The url reported as started and finished is the one the activity last asked the web view
		// to load, so the events match the real start page.
		web.getWebViewClient().onPageStarted(page, url, null);
		web.getWebChromeClient().onProgressChanged(page, 100);
		web.getWebViewClient().onPageFinished(page, url);
		// The looper is idled again so whatever the finished load posted has run before the second
		// tree is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== start page loaded");
		print(decor, "");
		System.out.println("loaded url: " + web.getLastLoadedUrl());

		// The bitmap takes the decor view's laid-out size; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a missing target folder makes this
		// open throw before anything is written.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screen.png");
	}

	/**
	 * Prints one line per view: the class name, the id in hex when one is set, a TextView's text
	 * in quotes, and "[x,y widthxheight]" from its screen position and size. Each child is printed
	 * two spaces deeper than its parent.
	 */
	private static void print(View view, String indent) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		String id = view.getId() == View.NO_ID ? "" : " #" + Integer.toHexString(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getName() + id + text + " [" + at[0] + "," + at[1] + " "
				+ view.getWidth() + "x" + view.getHeight() + "]");
		// A WebView is a ViewGroup, but its children are not walked.
		if (view instanceof ViewGroup && !(view instanceof WebView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	/**
	 * Returns the first WebView in depth-first order, checking the view itself before its
	 * children, or null if the tree has none.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
