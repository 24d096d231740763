/*
 * Maps script attributes of an input element onto an InputView and reads them back. setAttributes
 * lets the parent styling class apply its part first. It then walks the data keys and sends each
 * known key, including hyphen and camel-case aliases, to a private setter that reads its value
 * from the same ScriptObject. getAttribute answers a few keys from the live view and passes the
 * rest to the parent. Keyboard options are bit flags in the view's input type, added with OR and
 * removed with AND-NOT; the view's recorded keyboard type tells setKeyboardType which bits to
 * clear before a new type is added.
 */
package com.dorrobex.input;

import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.ui.event.Focusable;
import com.dorrobex.ui.text.TextStyleApplier;
import com.evdavex.common.keyboard.InputMethodManagerExt;
import com.evdavex.common.convert.BooleanParser;

import java.util.Arrays;

public class InputAttributes<T extends InputView> extends TextStyleApplier<T> {

	public InputAttributes(AppContext context) {
		super(context);
	}

	/**
	 * Focus is requested before the keyboard is shown, so the keyboard opens for a view that
	 * already holds focus.
	 */
	static void focusView(TextView input) {
		input.requestFocus();
		InputMethodManagerExt.getInstance(input.getContext()).showKeyboard(input);
	}

	/**
	 * Clears every bit of flags from the view's current input type and records the result as its
	 * keyboard type; bits not in flags stay as they were.
	 */
	private void removeInputFlags(InputView input, int flags) {
		input.setKeyboardType(input.getInputType() & ~flags);
	}

	/**
	 * Shared by the "focused" attribute, the component's focus method and autofocus on attach.
	 */
	static void setFocus(InputView input, boolean focused) {
		if (focused) {
			focusView(input);
		} else {
			blurView(input);
		}
	}

	private void setFlag(InputView input, boolean enabled, int flag) {
		if (enabled) {
			addInputFlags(input, flag);
		} else {
			removeInputFlags(input, flag);
		}
	}

	/**
	 * True only when every bit of flag is set: for TYPE_CLASS_TEXT |
	 * TYPE_TEXT_FLAG_NO_SUGGESTIONS, checking TYPE_TEXT_FLAG_AUTO_CORRECT gives false.
	 */
	private boolean hasFlag(int inputType, int flag) {
		return (inputType & flag) == flag;
	}



	/**
	 * Does nothing when the view does not hold focus, so blurring an unfocused input leaves the
	 * keyboard alone.
	 */
	static void blurView(TextView input) {
		if (input.hasFocus()) {
			InputMethodManagerExt.getInstance(input.getContext()).hideKeyboard(input);
			input.clearFocus();
		}
	}

	/**
	 * Restores the single-line, no-action, plain-text setup the view starts with, ready for
	 * setType to apply a new type. hasInputType turns true only once setKeyboardType has recorded
	 * a type; the view's own initial setup bypasses it.
	 */
	private void resetInputType(InputView input) {

		// The input type is only reset when an input type was set before
		if (input.hasInputType() == false)
			return;


		input.setSingleLine(true);

		input.setImeAction(EditorInfo.IME_NULL);

		// Calls the TextView setter directly, so the recorded keyboard type keeps its old value.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

	}

	/**
	 * ORs flags into the live input type and records the result; for example, adding
	 * TYPE_TEXT_FLAG_CAP_SENTENCES to TYPE_CLASS_TEXT keeps the class bits.
	 */
	private void addInputFlags(InputView input, int flags) {
		input.setKeyboardType(input.getInputType() | flags);
	}

	private Object getAutoCorrect(InputView input) {
		return hasFlag(input.getInputType(), InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
	}

	private Object getAutoCapitalize(InputView input) {
		return hasFlag(input.getInputType(), InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	}

	/**
	 * Reads the recorded keyboard type, not the live input type, and gives "text" when none was
	 * recorded.
	 */
	private Object getType(InputView input) {

		Integer inputType = input.getKeyboardType();

		if (inputType != null && hasFlag(inputType, InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
			return "password";
		}

		return "text";
	}

	private String getKeyboardTypeName(InputView input) {
		return KeyboardTypes.keyboardTypeName(input.getKeyboardType());
	}

	/**
	 * Reports a limit only when exactly one filter is installed, the shape setMaxLength creates;
	 * below Lollipop, with no filters or with several, it gives null.
	 */
	private Object getMaxLength(InputView input) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			InputFilter[] filters = input.getFilters();
			if (filters != null && filters.length == 1) {
				return ((InputFilter.LengthFilter) filters[0]).getMax();
			}
		}
		return null;
	}

	/**
	 * A missing "value" leaves the text unchanged.
	 */
	private void setValue(InputView input, ScriptObject data) {

		String text = data.getString("value");

		if (text == null)
			return;

		TextWatcher watcher = input.getTextWatcher();
		if (watcher != null) {
			// Disable the watcher while the value is set so that no change
			// events are sent for it
			watcher.setEnabled(false);
			InputAttributes.applyText(input, text);
			watcher.setEnabled(true);
		} else {
			InputAttributes.applyText(input, text);
		}

		// keep cursor at the end of input text if the view is focused

		if (input.isFocused()) {

			// Places the cursor after the last character; for text "abc" that is position 3.
			input.setSelection(input.getText().length());

		}

	}

	/**
	 * Folds in a pending focus change: a focused view that is losing focus reports false, and an
	 * unfocused view that is gaining it reports true.
	 */
	private Object getFocused(InputView input) {

		boolean hasFocus = (input.hasFocus() && input.getFocusState() != Focusable.FocusState.LOOSING)
				|| (!input.hasFocus() && input.getFocusState() == Focusable.FocusState.GAINING);

		return hasFocus;
	}

	/**
	 * Replaces all existing filters with a single length filter, which is what getMaxLength reads
	 * back.
	 */
	private void setMaxLength(InputView input, ScriptObject data) {
		Integer maxLength = data.getInteger("maxlength");
		if (maxLength != null) {
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
	}

	/**
	 * Turning autocorrect on also clears TYPE_TEXT_FLAG_NO_SUGGESTIONS, and turning it off sets
	 * it.
	 */
	private void setAutoCorrect(InputView input, ScriptObject data) {
		Boolean autoCorrect = data.getBoolean("autoCorrect");
		setFlag(input, autoCorrect, InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		setFlag(input, !autoCorrect, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	private void setAutoCapitalize(InputView input, ScriptObject data) {
		Boolean autoCapitalize = data.getBoolean("autoCapitalize");
		setFlag(input, autoCapitalize, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	}

	private void setAutoFocus(InputView input, ScriptObject data) {
		// When both spellings are present, "auto-focus" wins; the stored flag is acted on when the
		// view is attached to a window.
		String autofocus = data.containsKey("auto-focus") ? "auto-focus" : "autofocus";
		
		Boolean focus = data.getBoolean(autofocus); 
		
		if(focus != null){
			input.setAutoFocus(focus);
		}
	}
	private void setHoldKeyboard(InputView input, ScriptObject data) {
		// The raw value goes through BooleanParser; a null result keeps the current setting.
		Boolean holdKeyboard = BooleanParser.parse(data.getRaw("hold-keyboard"));

		if (holdKeyboard != null) {
			input.setHoldKeyboard(holdKeyboard);
		}

	}

	/**
	 * Resets first, so the new type starts from the default setup; a type other than "text" or
	 * "password" leaves the view as the reset left it.
	 */
	private void setType(InputView input, ScriptObject data) {

		resetInputType(input);

		String type = data.getString("type");

		switch (type) {
			case "text": {
				input.setKeyboardType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				return;
			}
			case "password": {
				int inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
				input.setKeyboardType(inputType);
				// The input type shapes the keyboard, while the transformation method masks the
				// displayed characters.
				input.setTransformationMethod(PasswordTransformationMethod.getInstance());
				return;
			}
		}

	}

	/**
	 * Prefers "keyboard-type" when both spellings exist. The recorded type's bits are cleared from
	 * the input type before the new one is added, so an unknown name, for which KeyboardTypes
	 * gives null, leaves the old type cleared with nothing added.
	 */
	private void setKeyboardType(InputView input, ScriptObject data) {
		String key = data.containsKey("keyboard-type") ? "keyboard-type" : "keyboardType";
		String keyboardType = data.getString(key);

		if (keyboardType == null)
			return;

		Integer currentInputType = input.getKeyboardType();

		if (currentInputType != null)
			removeInputFlags(input, currentInputType);

		Integer inputType = KeyboardTypes.keyboardType(keyboardType);
		if (inputType != null)
			addInputFlags(input, inputType);

	}

	/**
	 * An unknown confirm name falls back to IME_NULL, which removes any action set earlier.
	 */
	private void setConfirmType(InputView input, ScriptObject data) {
		String key = data.containsKey("confirm-type") ? "confirm-type" : "confirmType";
		String confirmType = data.getString(key);

		if (confirmType == null)
			return;

		Integer imeOptionValue = KeyboardTypes.confirmType(confirmType);

		input.setImeAction(imeOptionValue != null ? imeOptionValue : EditorInfo.IME_NULL);

	}

	/**
	 * A missing value leaves the action listener's hold setting unchanged.
	 */
	private void setConfirmHold(InputView input, ScriptObject data) {
		String key = data.containsKey("confirm-hold") ? "confirm-hold" : "confirmHold";
		Boolean confirmHold = data.getBoolean(key);

		if (confirmHold == null)
			return;

		input.setConfirmHold(confirmHold);

	}

	private void setAdjustPosition(InputView input, ScriptObject data) {

		Boolean adjustPosition = data.getBoolean("adjust-position");

		if (adjustPosition == null)
			return;

		input.setAdjustPosition(adjustPosition);

	}

	/**
	 * Both keyboard-type spellings return the same name; keys not handled here go to the parent
	 * class.
	 */
	@Override
	public Object getAttribute(T view, String key) {

		switch (key) {

			case "type": {
				return getType(view);
			}

			case "maxlength": {
				return getMaxLength(view);
			}
			case "keyboardType": {
				return getKeyboardTypeName(view);
			}
			case "keyboard-type": {
				return getKeyboardTypeName(view);
			}
			case "autoCapitalize": {
				return getAutoCapitalize(view);
			}
			case "autoCorrect": {
				return getAutoCorrect(view);
			}
			case "focused": {
				return getFocused(view);
			}
			case "selection": {
				return getSelection(view);
			}
		}

		return super.getAttribute(view, key);
	}

	/**
	 * Gives a two-element list, start then end, such as [2, 5] when characters 2 to 4 are
	 * selected.
	 */
	protected Object getSelection(InputView input) {
		return Arrays.asList(input.getSelectionStart(), input.getSelectionEnd());
	}

	/**
	 * Parent styling runs first. Each alias calls the same setter, which reads the preferred
	 * spelling, so a key present in both spellings is applied twice with the same value.
	 */
	@Override
	public void setAttributes(T input, ScriptObject data) {
		super.setAttributes(input, data);

		for (String key : data.keys()) {
			switch (key) {
				case "focused": {
					Boolean focused = data.getBoolean(key);
					setFocus(input, focused);
					break;
				}
				case "type": {
					setType(input, data);
					break;
				}
				case "keyboard-type": {
					setKeyboardType(input, data);
					break;
				}
				case "keyboardType": {
					setKeyboardType(input, data);
					break;
				}
				case "confirmType": {
					setConfirmType(input, data);
					break;
				}
				case "confirm-type": {
					setConfirmType(input, data);
					break;
				}

				case "confirmHold": {
					setConfirmHold(input, data);
					break;
				}
				case "confirm-hold": {
					setConfirmHold(input, data);
					break;
				}

				case "autoCorrect": {
					setAutoCorrect(input, data);
					break;
				}

				case "autoCapitalize": {
					setAutoCapitalize(input, data);
					break;
				}

				case "value": {
					// Returns instead of breaking, so keys iterated after "value" are not applied
					// in this call.
					setValue(input, data);
					return;
				}

				case "maxlength": {
					setMaxLength(input, data);
					break;
				}
				case "autofocus": {
					setAutoFocus(input, data);
					break;
				}
				case "auto-focus": {
					setAutoFocus(input, data);
					break;
				}
				case "hold-keyboard": {
					setHoldKeyboard(input, data);
					break;
				}
				case "cursor": {
					setCursor(input, data);
					break;
				}

				case "selection-start": {
					setSelectionStart(input, data);
					break;
				}
				case "selection-end": {
					setSelectionEnd(input, data);
					break;
				}
				case "selection": {
					setSelection(input, data);
					break;
				}


				case "adjust-position": {
					setAdjustPosition(input, data);
					break;
				}

			}
		}

	}

	/**
	 * Sets only horizontal alignment; left and right keep the text vertically centred, and an
	 * unknown value leaves gravity as it was.
	 */
	@Override
	protected void applyTextAlign(T input, ScriptObject style) {
		String textAlign = style.getString("textAlign");
		int gravity;
		switch (textAlign) {
			case "left": {
				gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				break;
			}
			case "center": {
				gravity = Gravity.CENTER;
				break;
			}
			case "right": {
				gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				break;
			}
			default: {
				return;
			}
		}

		input.setGravity(gravity);

	}

	/**
	 * Missing or negative positions are ignored; otherwise the selection collapses to a cursor at
	 * that position.
	 */
	protected void setCursor(InputView input, ScriptObject data) {

		Integer cursor = data.getInteger("cursor");

		if (cursor == null || cursor < 0)
			return;

		input.setSelection(cursor);

	}

	/**
	 * Moves only the start of the selection; the current end is kept.
	 */
	protected void setSelection(InputView input, ScriptObject data) {

		Integer selection = data.getInteger("selection");

		if (selection == null || selection < 0)
			return;

		int selectionEnd = input.getSelectionEnd();

		input.setSelection(selection, selectionEnd);

	}

	/**
	 * Keeps the current end and moves the start, so with end 5 a start of 2 selects characters 2
	 * to 4.
	 */
	protected void setSelectionStart(InputView input, ScriptObject data) {

		Integer selectionStart = data.getInteger("selection-start");

		if (selectionStart == null || selectionStart < 0)
			return;

		int selectionEnd = input.getSelectionEnd();
		input.setSelection(selectionStart, selectionEnd);

	}

	/**
	 * Keeps the current start and moves only the end.
	 */
	protected void setSelectionEnd(InputView input, ScriptObject data) {

		Integer selectionEnd = data.getInteger("selection-end");

		if (selectionEnd == null || selectionEnd < 0)
			return;

		int selectionStart = input.getSelectionStart();

		input.setSelection(selectionStart, selectionEnd);

	}
}
