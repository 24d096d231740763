/*
 * Registers the refresh component: it creates RefreshHeaderView instances, hands attribute parsing
 * to one shared RefreshAttrParser, and turns script subscriptions to statechange and pulling into
 * flags on a per-view StateNotifier. That notifier is the view's RefreshCallback and sends the
 * matching script events through an EventDispatcher created for that view.
 */
package com.dorrobex.ui.refresh;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.ViewBuilder2;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.operator.OperatorResult;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.core.util.DensityUtil;

public class RefreshComponent extends ViewBuilder2 {

	/**
	 * One per view, created on the first subscription; enabled gates statechange events and
	 * pulling gates pulling events, and one payload object is cleared and refilled for each
	 * dispatch.
	 */
	class StateNotifier implements RefreshCallback {
		EventDispatcher notifier;
		EventDetail payload;
		boolean enabled;
		boolean pulling;

		StateNotifier(EventDispatcher dispatcher) {
			this.notifier = dispatcher;
			payload = new EventDetail();
		}

		/*
		 * (non-Javadoc)
		 * @see com.dorrobex.ui.refresh.RefreshCallback#notifyNormal()
		 */
		@Override
		public void notifyNormal() {
			if (enabled && notifier != null) {
				payload.clear();
				payload.put("state", "normal");
				notifier.dispatch("statechange", payload);
			}
		}

		@Override
		public void notifyState(int newState) {
			// State 0 reports normal and every other number reports dragging.
			if (enabled && notifier != null) {
				payload.clear();
				payload.put("state", newState == 0
						? "normal"
						: "dragging");
				notifier.dispatch("statechange", payload);
			}
		}

		void setPulling(boolean pulling) {
			this.pulling = pulling;
		}

		/*
		 * (non-Javadoc)
		 * @see com.dorrobex.ui.refresh.RefreshCallback#notifyFinish()
		 */
		@Override
		public void notifyFinish() {
		}

		/*
		 * (non-Javadoc)
		 * @see com.dorrobex.ui.refresh.RefreshCallback#notifyRefreshing()
		 */
		@Override
		public void notifyRefreshing() {
			if (enabled && notifier != null) {
				payload.clear();
				payload.put("state", "refreshing");
				notifier.dispatch("statechange", payload);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see com.dorrobex.ui.refresh.RefreshCallback#notifyPull(int)
		 */
		@Override
		public void notifyPull(int curry) {
			if (pulling && notifier != null) {
				payload.clear();
				// The absolute pixel offset is converted to dp, so pulls in either direction
				// report a positive distance.
				payload.put("distance", DensityUtil.pxToDp(Math.abs(curry)));
				notifier.dispatch("pulling", payload);
			}
		}

		void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

	}

	private final RefreshAttrParser parser;

	public RefreshComponent(AppContext appContext) {
		super(appContext);
		parser = new RefreshAttrParser(appContext);
	}

	/**
	 * Reuses the notifier stored as the view's callback, so both event kinds share one dispatcher.
	 */
	private StateNotifier getOrCreateNotifier(RefreshHeaderView rhv) {
		StateNotifier notifier = (StateNotifier) rhv.getCallback();
		if (notifier == null) {
			EventDispatcher dispatcher = getAppContext()
					.getDispatcherFactory()
					.createDispatcher(rhv);
			notifier = new StateNotifier(dispatcher);
			rhv.setCallback(notifier);
		}
		return notifier;
	}

	private void onStateChangeEvent(String name,
			RefreshHeaderView rhv,
			String eventType,
			boolean attachEvent) {
		// Unsubscribing only clears the flag; the notifier stays on the view.
		getOrCreateNotifier(rhv).setEnabled(attachEvent);
	}

	private void onPullingEvent(String name,
			RefreshHeaderView rhv,
			String eventType,
			boolean attachEvent) {
		getOrCreateNotifier(rhv).setPulling(attachEvent);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.dorrobex.component.ViewBuilder2#createView(com.dorrobex.core.ScriptObject)
	 */
	@Override
	public View createView(ScriptObject info) {
		return createRefreshView(info);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.dorrobex.component.ViewBuilder2#toViewMeta(java.lang.Object)
	 */
	@Override
	public OperatorResult toViewMeta(Object view) {
		// Every view gets the same parser instance.
		return getParser((RefreshHeaderView) view);
	}

	public RefreshAttrParser getParser(RefreshHeaderView view) {
		return parser;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorrobex.component.ViewBuilder2#getTypeName()
	 */
	@Override
	public String getTypeName() {
		return "refresh";
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.dorrobex.component.ViewBuilder2#applyProperty(java.lang.String,
	 * android.view.View, java.lang.String, boolean)
	 */
	@Override
	public void applyProperty(String name, View view, String eventType,
			boolean attachEvent) {
		applyRefreshProperty(name, (RefreshHeaderView) view, eventType, attachEvent);
	}

	public void applyRefreshProperty(String name, RefreshHeaderView view, String eventType,
			boolean attachEvent) {
		// Only statechange and pulling are handled here; other event types go to the base builder.
		if ("statechange".equals(eventType)) {
			onStateChangeEvent(name, view, eventType, attachEvent);
		} else if ("pulling".equals(eventType)) {
			onPullingEvent(name, view, eventType, attachEvent);
		} else {
			super.applyProperty(name, view, eventType, attachEvent);
		}
	}

	public RefreshHeaderView createRefreshView(ScriptObject info) {
		// info is not read here.
		return new RefreshHeaderView(getAppContext());
	}

}
