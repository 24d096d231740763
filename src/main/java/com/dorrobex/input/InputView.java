/*
 * Extends EditText with the state the input element needs: the keyboard type last set through
 * setKeyboardType, one text watcher and one keyboard-height listener reference, the action
 * listener, focus state, and the autofocus and hold-keyboard flags. The requested IME action is
 * kept in imeOptions and merged into the editor info when a keyboard connects. Attaching with
 * autofocus set posts a focus request. Enabling or disabling the view also switches whether it can
 * take focus.
 */
package com.dorrobex.input;

import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dorrobex.core.AppContext;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.core.component.drawable.DrawableUtil;
import com.dorrobex.core.ui.event.Focusable;
import com.dorrobex.focus.ViewData;
import com.dorrobex.a.i.a.g.PickerHost;
import com.dorrobex.a.i.a.g.StyleTarget;
import com.dorrobex.core.util.TextViewUtils;

public class InputView extends android.widget.EditText implements PickerHost, StyleTarget, Focusable {

	/**
	 * Null until setKeyboardType runs; initView writes the input type without touching it.
	 */
	private Integer inputType = null;
	private TextWatcher textWatcher;
	private ActionListener actionListener;
	private FocusState focusState;
	private boolean holdKeyboard;
	private boolean autoFocus;
	private KeyboardHeightListener keyboardListener;

	
	public InputView(AppContext context) {
		super(context.getContext());

		initView(context);
	}

	@Override
	public int getType() {
		return 3;
	}

	public void setKeyboardType(int inputType) {
		this.inputType = inputType;
		super.setInputType(inputType);

	}

	/**
	 * Starts single-line and vertically centred, with no IME action and plain text without
	 * suggestions.
	 */
	protected void initView(AppContext context) {
		TextViewUtils.reset(this);
		setPadding(0, 0, 0, 0);
		DrawableUtil.reset(this);
		setActionListener(new ActionListener(context));
		setSingleLine(true);
		setGravity(Gravity.CENTER_VERTICAL);
		setImeAction(EditorInfo.IME_NULL);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}


	public void setKeyboardListener(KeyboardHeightListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
		super.setOnEditorActionListener(actionListener);
	}

	/**
	 * Only the last watcher added is kept in the field, though every added watcher stays
	 * registered with the view.
	 */
	public void addTextWatcher(TextWatcher textWatcher) {
		super.addTextChangedListener(textWatcher);
		this.textWatcher = textWatcher;
	}

	@Override
	public void setFocusState(FocusState focusState) {
		this.focusState = focusState;
	}

	public void setHoldKeyboard(boolean holdKeyboard) {
		this.holdKeyboard = holdKeyboard;

	}

	@Override
	public ViewData getData() {

		// A view without an id gives no data; missing text is sent as an empty string.
		String id = ViewBuilder.getViewId(this);
		if (id == null)
			return null;

		Object text = TextViewUtils.getText(this);
		if(text == null)
		    text = "";

		return new ViewData(id, text);
	}


	/**
	 * The raw action is kept for onCreateInputConnection, while the applied options add
	 * IME_FLAG_NO_EXTRACT_UI so the keyboard does not switch to a full-screen editor.
	 */
	public void setImeAction(int imeAction) {
		this.imeOptions = imeAction;
		setImeOptions(imeAction | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/**
	 * Clears the field only when it holds this same listener, so removing an older one keeps the
	 * current one.
	 */
	public void removeKeyboardListener(KeyboardHeightListener keyboardListener) {
		if(keyboardListener == this.keyboardListener)
			this.keyboardListener = null;
	}

	public void removeTextWatcher(TextWatcher textWatcher) {
		super.removeTextChangedListener(textWatcher);
		if(textWatcher == this.textWatcher)
			this.textWatcher = null;
	}

	public void setConfirmHold(boolean hold) {

		if (null != this.actionListener) {

			this.actionListener.setConfirmHold(hold);

		}

	}

	@Override
	public void reset() {

		InputAttributes.applyText(this, "");

	}

	public void setAdjustPosition(boolean adjustPosition) {

		// Currently has no effect.
	}


	public TextWatcher getTextWatcher() {
		return textWatcher;
	}
	
	public void setAutoFocus(boolean autoFocus) {
		this.autoFocus = autoFocus;
	}

	public KeyboardHeightListener getKeyboardListener() {
		return keyboardListener;
	}

	public ActionListener getActionListener() {
		return actionListener;
	}
	
	public boolean isHoldKeyboard() {
		return holdKeyboard;
	}

	public FocusState getFocusState() {
		return focusState;
	}

	public Integer getKeyboardType() {
		return inputType;
	}

	public boolean hasInputType() {
		return inputType != null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Posting defers the focus request until after the attach pass has finished.
		if(autoFocus == true){
			post(new Runnable() {
				
				@Override
				public void run() {
					InputAttributes.setFocus(InputView.this, true);					
				}
			});
		}
		
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		
		InputConnection connection = super.onCreateInputConnection(outAttrs);

		// When the framework's action and the requested one share bits, the framework's action is
		// replaced. For example, a framework IME_ACTION_DONE (6) and a requested IME_ACTION_SEARCH
		// (3) share bit 2, so 6 is cleared and 3 is set. IME_FLAG_NO_ENTER_ACTION is then dropped
		// so the keyboard shows the action key.
		if(imeOptions != EditorInfo.IME_NULL){
			int actionCode = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
			
			if((imeOptions & actionCode) != 0){
				outAttrs.imeOptions ^= actionCode;
				outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | imeOptions;				
			}

			if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
				outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
			}
			
		}
		
		return connection;
	}
	
	/**
	 * Holds the last action passed to setImeAction; IME_NULL means no action was requested.
	 */
	private int imeOptions;
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if(focused == true){
			// Only a cursor at the very start is moved to the end; a cursor placed elsewhere stays
			// where it is.
			if(getSelectionEnd() == 0){
				setSelection(getText().length());
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// An unchanged state returns early; otherwise focusability follows the enabled state, so a
		// disabled input cannot take focus by key or by touch.
		if (enabled == isEnabled())
			return;

		super.setEnabled(enabled);
		setFocusableAll(enabled);
	}

	private void setFocusableAll(boolean focusable){
		setFocusable(focusable);
		setFocusableInTouchMode(focusable);		
	}

	@Override
	public String toString() {
		return "[input]";
	}
}
