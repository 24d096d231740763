/*
 * Registers the "input" tag with the script runtime: it builds InputView instances, hands one
 * shared InputAttributes to every view for attribute work, and turns script methods and event
 * subscriptions into calls on the view. Event subscriptions add or remove a text watcher, switch
 * the action listener's confirm setting, or attach a keyboard-height listener. Teardown releases
 * focus and the height listener before the parent cleans up.
 */
package com.dorrobex.input;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.operator.OperatorBase;
import com.dorrobex.operator.OperatorResult;
import com.dorrobex.runtime.script.InvokeContext;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.core.ui.ViewComponent;
import com.dorrobex.core.ui.event.TextEvents;
import com.evdavex.common.keyboard.KeyboardHeightObserver;

public class InputComponent<T>  extends ViewComponent {

	private final InputAttributes attributeHandler;
	private static String[] eventNames = new String[] { "focus", "blur" };


	public InputComponent(AppContext context) {
		super(context);
		this.attributeHandler = new InputAttributes<>(context);
	}

	/**
	 * The view argument is not used; every view gets the same handler created in the constructor.
	 */
	public InputAttributes getAttributeHandler(InputView view) {
		return attributeHandler;
	}

	@Override
	public View createView(ScriptObject data) {
		return newInputView(data);
	}

	@Override
	public String getTagName() {
		return "input";
	}

    @Override
    public ScriptObject getDefaults() {
		// Default size of the element: 160 wide and 31 high.
		ScriptObject defaults = new ScriptObject();

        defaults.putValue("height", 31);
		defaults.putValue("width", 160);

		return defaults;

	}

	public InputView newInputView(ScriptObject data) {
		return new InputView(getAppContext());
	}

	@Override
	public final Object getEventNames() {
		return ViewBuilder.buildScript(eventNames);
	}

	@Override
	public Object invokeMethod(View view, String name, ScriptObject data, InvokeContext context) {
		return invokeMethod((InputView) view, name, data, context);
	}

	/**
	 * "focus" focuses the view and opens the keyboard directly, while "blur" goes through the
	 * focus manager; other names are ignored, and every call returns null.
	 */
	public Object invokeMethod(InputView input, String name, ScriptObject data, InvokeContext context) {
		switch (name) {
			case "focus": {
				InputAttributes.setFocus(input, true);
				break;
			}
			case "blur": {
				getAppContext().getFocusManager().onFocusLost(input);
				break;
			}
		}
		return null;
	}

	@Override
	public OperatorResult getViewHandler(Object item) {
		return getAttributeHandler((InputView) item);
	}

	@Override
	public void dispatchEvent(String cid, View view, String event, boolean enabled) {
		dispatchEvent(cid, (InputView) view, event, enabled);
	}

	/**
	 * Text events, "confirm" and "keyboardheightchange" are handled here; any other event goes to
	 * the parent component.
	 */
	public void dispatchEvent(String cid, InputView view, String event, boolean enabled) {
		if (TextEvents.isTextEvent(event)) {
			handleTextChange(cid, view, event, enabled);
		} else if ("confirm".equals(event)) {
			handleConfirm(cid, view, event, enabled);
		}else if ("keyboardheightchange".equals(event)) {
			handleKeyboardHeight(cid, view, event, enabled);
		} else {
			super.dispatchEvent(cid, view, event, enabled);
		}
	}

	@Override
	public void teardownView(View item) {
		teardownView((InputView) item);
	}

	public void teardownView(InputView item) {
		// The focus manager is told first, then any keyboard-height listener is unregistered, and
		// only then does the parent clean up.
		getAppContext().getFocusManager().onFocusLost(item);
		
		if(item.getKeyboardListener()!= null){
			KeyboardHeightObserver.removeListener(getHeightRegistry(), item.getKeyboardListener());
		}
		super.teardownView(item);
	}

	private void handleConfirm(String cid, InputView view, String event, boolean enabled) {
		ActionListener listener = view.getActionListener();
		if (listener != null) {
			listener.setConfirmEnabled(enabled);
		}
	}


	/**
	 * The watcher is stored both on the view and with the operator under cid, so a later disable
	 * can find it by cid alone; if none is found, nothing is removed.
	 */
	private void handleTextChange(String cid, InputView view, String event, boolean enabled) {
		OperatorBase operator = getOperator();
		if (enabled) {
			TextWatcher watcher = new TextWatcher(view, event, getEventDispatcher(view));
			view.addTextWatcher(watcher);
			operator.addListener(cid, watcher);
		} else {
			TextWatcher watcher = operator.getListener(cid, TextWatcher.class);
			if (watcher != null) {
				view.removeTextWatcher(watcher);
			}
		}
	}
	
	/**
	 * The earlier listener is read before any change, and the final removal runs in both branches,
	 * so enabling replaces the old listener rather than adding a second one, and disabling
	 * unregisters it.
	 */
	private void handleKeyboardHeight(String cid, InputView view, String event, boolean enabled){
		KeyboardHeightListener lastListener = view.getKeyboardListener();
		
		if(enabled){
			KeyboardHeightListener keyboardHeightListener = new KeyboardHeightListener(view, getEventDispatcher(view));
			view.setKeyboardListener(keyboardHeightListener);
			KeyboardHeightObserver.addListener(getHeightRegistry(), keyboardHeightListener);
		}else
			view.removeKeyboardListener(lastListener);
		KeyboardHeightObserver.removeListener(getHeightRegistry(), lastListener);
	}

}
