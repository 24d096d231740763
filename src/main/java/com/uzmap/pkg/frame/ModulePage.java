/*
 * Page whose content is run by a component host instead of by its own web view loading. The
 * constructor creates the host and gives it three things: a ViewFactory that builds FramePageView
 * and FrameGroupView components and passes invocations to the registered PageDelegate, an
 * EventForwarder that turns host events into console messages for that delegate, and a config that
 * carries the app's page index. Show, hide, destroy, load and evaluate calls are passed on to the
 * host. After destroy the host is null, and every call guarded by a null check then does nothing.
 */
package com.uzmap.pkg.frame;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.dorrobex.component.ComponentConfig;
import com.dorrobex.component.ComponentHost;
import com.dorrobex.component.ComponentHostProvider;
import com.dorrobex.component.api.ComponentEventListener;
import com.dorrobex.component.api.ComponentFactory;
import com.dorrobex.component.api.PageComponent;
import com.dorrobex.component.api.PageRequest;
import com.dorrobex.component.api.TouchEvent;
import com.dorrobex.component.api.ViewComponent;
import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.UrlResolver;
import com.uzmap.pkg.uzcore.window.FrameListener;
import com.uzmap.pkg.uzcore.webkit.ConsoleMessageInfo;

/**
 * Page whose content is rendered by a component host.
 *
 */
public class ModulePage extends FrameWebView {

	/**
	 * Set to null by destroy; the null checks below then turn later calls into no-ops.
	 */
	private ComponentHost component;
	/**
	 * Set only by addInterface and only to a PageDelegate; the factory and forwarder read it on
	 * each call, returning null or dropping events while it is unset.
	 */
	private PageDelegate handler;
	private FrameListener pageFrame;
	/**
	 * Name the delegate was added under; removeInterface clears the delegate only when given this
	 * exact name.
	 */
	private String ownerName;

	public ModulePage(int index, Context ctx, FrameListener frame) {
		super(index, ctx, frame);
		pageFrame = frame;
		component = ComponentHostProvider.createHost(this);
		setEventHandler(new ViewFactory());
		setEventListener(new EventForwarder());

		ComponentConfig config = new ComponentConfig();
		// Passes the app settings' page index to the host through its config.
		config.setPageIndex(frame.getSettings().pageIndex);
		setConfig(config);
	}

	@Override
	public String getName(){
		return super.getName();
	}

	public void setCurrentIndex(int index) {
		if (component != null) {
			component.setCurrentIndex(index);
		}
	}

	/**
	 * Sets the factory used by the component host.
	 */
	public final void setEventHandler(ComponentFactory handler) {
		if ( component != null ) {
			component.setFactory(handler);
		}
	}

	public final void setEventListener(ComponentEventListener listener) {
		if ( component != null ) {
			component.setEventListener(listener);
		}
	}

	public final void setConfig(ComponentConfig config) {
		if ( component != null ) {
			component.setConfig(config);
		}
	}

	@Override
	public void addInterface(FrameCallbackData handler, String name) {
		// Handlers of any other type are ignored; a new PageDelegate replaces the previous
		// delegate and its name.
		if (handler instanceof PageDelegate) {
			this.handler = (PageDelegate) handler;
			this.ownerName = name;
		}
	}

	public final void loadUrl2(String url) {
		// The frame name comes from the resolved URL and is set before the host loads that URL.
		setFrameName(UrlResolver.resolve(url, null));
		component.loadUrl(url);
	}

	@Override
	public void evaluate(String script, ValueCallback callback) {
		if ( component != null ) {
			// Only the script goes to the host; the callback is never invoked here.
			component.evaluate(script);
		}
	}

	@Override
	public void loadUrlWithOptions(String url, FrameCallback callback) {
		// The callback is dropped, and loading goes through loadUrl2.
		loadUrl2(url);
	}
	public void notifyEvent(String event, String name, String msg) {
	}

	public final String getCurrentUrl(){
		if(component != null){
			return component.getCurrentUrl();
		}
		return null;
	}

	@Override
	public void removeInterface(String name) {
		if ( handler != null ) {
			// For example, a delegate added as "api" stays in place when "other" or null is
			// removed.
			if ( name != null && name.equals(ownerName) ) {
				handler = null;
			}
		}
	}

	@Override
	protected final View findViewByFrameId(String id) {
		if ( component != null ) {
			return (View) component.findView(id);
		}

		return null;
	}

	public boolean hasNavigation() {
		return true;
	}

	@Override
	public void onShow() {
		if ( component != null ) {
			component.show();
		}
	}

	@Override
	public void onHide() {
		if ( component != null ) {
			component.hide();
		}
	}

	@Override
	public void destroy() {
		if ( component != null ) {
			component.destroy();
			component = null;
		}
	}

	@Override
	public int getContentHeight() {
		// Always reports 0 for host-rendered pages.
		return 0;
	}

	@Override
	public String getUrl() {
		return getCurrentUrl();
	}

	/**
	 * Component factory the host calls back into; every call that needs the delegate returns null
	 * while none is registered.
	 */
	private class ViewFactory extends ComponentFactory {

		@Override
		public PageComponent createPage(PageRequest config) {
			// The request config is not read; every page gets this page's FrameListener.
			return new FramePageView(getContext(), pageFrame);
		}

		@Override
		public Object invokeWithIndex(int index, PageRequest params) {
			if ( handler != null ) {
				String p = params.getParams();
				return handler.invokeByIndex(index, p);
			}

			return null;
		}

		@Override
		public Object invokeWithScope(String scope, String action, PageRequest params) {
			if ( handler != null ) {
				String p = params.getParams();
				return handler.invokeByScope(scope, action, p);
			}

			return null;
		}

		@Override
		public ViewComponent createGroup(PageRequest config) {
			return new FrameGroupView(getContext(), pageFrame);
		}

		@Override
		public Object getByIndex(int index) {
			if ( handler != null ) {
				return handler.getByIndex(index);
			}

			return null;
		}

		@Override
		public Object getByName(String name) {
			if ( handler != null ) {
				return handler.getByName(name);
			}

			// With no delegate, a change with an empty type is sent for the name before returning
			// null, but notifyChange here has an empty body.
			notifyChange(name, "");
			return null;
		}

		@Override
		public void notifyChange(String name, String type) {
		}

		@Override
		public void putValue(String name, Object value, boolean deep) {
			// Values go to the frame listener even when no delegate is registered.
			pageFrame.setValue(name, value, deep);
		}

		@Override
		public Object getValue(String frame, String key) {
			if ( handler != null ) {
				return handler.getValue(frame, key);
			}

			return null;
		}

	}

	private class EventForwarder extends ComponentEventListener {

		@Override
		public void dispatchEvent(TouchEvent event) {
			// The event name becomes the message text and the event data becomes the console
			// source; events are dropped while no delegate is set.
			if ( handler != null ) {
				String msg = event.getName();
				String source = event.getData();
				int line = event.getLine();
				int level = event.getLevel();

				ConsoleMessageInfo info = new ConsoleMessageInfo(source);
				info.setLineNumber(line);
				info.setMessage(msg);
				info.setLevel(level);
				handler.dispatchEvent(info);
			}
		}

	}

}
