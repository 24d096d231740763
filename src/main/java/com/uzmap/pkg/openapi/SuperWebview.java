package com.uzmap.pkg.openapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dorrobex.component.ComponentHost;
import com.dorrobex.component.ComponentHostProvider;
import com.uzmap.pkg.uzcore.external.ParamMap;

/**
 * A view showing a page of the native UI engine (the privacy page of uzcore/startup/PrivacyDialog).
 */
public class SuperWebview extends FrameLayout {

	private ComponentHost host;

	public SuperWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The host is created together with the view, so every method can rely on it.
		host = ComponentHostProvider.createHost(this);
	}

	/** Without a client the page reaches no app objects (no ComponentFactory). */
	public void setAcceptClient(boolean accept) {
		// true leaves the factory as the host set it. A factory removed earlier is not restored.
		if (!accept) {
			host.setFactory(null);
		}
	}

	public void start(String url) {
		host.loadUrl(url);
	}

	/** The back key goes to the page. */
	public void windowBack() {
		ParamMap data = new ParamMap();
		// Carries the same fields as a real back key: KEYCODE_BACK and no long press.
		data.put("keyCode", KeyEvent.KEYCODE_BACK);
		data.put("longPress", false);
		host.dispatchEvent("keyback", data.toJsonObject());
	}

	public void destroy() {
		host.destroy();
	}
}
