/*
 * Shows platform AlertDialogs that back and outside touches cannot dismiss. showDialog builds one
 * from a DialogBuilder and reports the platform's button constant; showAlert, showConfirm and
 * showPrompt share show, which reads title, message and buttons from a DialogCall and answers the
 * call with a 1-based button index, plus the edited text for a prompt.
 */
package com.uzmap.pkg.uzcore.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.evdavex.LocalizedStrings;
import com.uzmap.pkg.uzcore.uzmodule.calls.DialogCall;

import org.json.JSONArray;

public class DialogHelper {

	public interface DialogCallback {

		void onResult(int btnId, String tag);
	}

	public static class DialogBuilder {

		final String title;
		final String message;
		String positive;
		String negative;

		DialogBuilder(String title, String message) {
			this.title = title;
			this.message = message;
		}

		public void setPositiveButton(String text) {
			positive = text;
		}

		public void setNegativeButton(String text) {
			negative = text;
		}
	}

	public static DialogBuilder createDialog(String title, String message) {
		return new DialogBuilder(title, message);
	}

	public static void showDialog(Activity activity, DialogBuilder builder, final DialogCallback callback) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the platform's button constant, not a position, and the tag is always
				// null.
				callback.onResult(which, null);
			}
		};
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(builder.title)
				.setMessage(builder.message).setCancelable(false);
		// A button without text is left off the dialog.
		if (builder.positive != null) {
			dialog.setPositiveButton(builder.positive, listener);
		}
		if (builder.negative != null) {
			dialog.setNegativeButton(builder.negative, listener);
		}
		dialog.show();
	}

	public static void showAlert(DialogCall call) {
		show(call, null);
	}

	public static void showConfirm(DialogCall call) {
		show(call, null);
	}

	public static void showPrompt(DialogCall call) {
		// The prompt's starting text comes from the call's "text".
		EditText input = new EditText(call.getContext());
		input.setText(call.optString("text"));
		show(call, input);
	}

	/** Buttons from the call's "buttons" (at most 3); the answer is {buttonIndex (from 1), text}. */
	private static void show(final DialogCall call, final EditText input) {
		JSONArray buttons = call.optJSONArray("buttons");
		String[] labels;
		if (buttons != null) {
			// Only the first three labels are used, since a dialog has just positive, negative and
			// neutral buttons.
			labels = new String[Math.min(buttons.length(), 3)];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = buttons.optString(i);
			}
		} else if (call.type == 0) {
			// With no buttons given, type 0 gets a single OK; any other type gets Cancel then OK,
			// so Cancel is buttonIndex 1 on the positive button and OK is 2 on the negative.
			labels = new String[] { LocalizedStrings.okButton };
		} else {
			labels = new String[] { LocalizedStrings.cancelButton, LocalizedStrings.okButton };
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(call.getContext()).setTitle(call.optString("title"))
				.setMessage(call.optString("msg")).setCancelable(false);
		if (input != null) {
			dialog.setView(input);
		}
		for (int i = 0; i < labels.length; i++) {
			// Each listener keeps its own position: the third label, on the neutral button,
			// reports 3.
			final int index = i + 1;
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int w) {
					ParamMap ret = new ParamMap();
					ret.put("buttonIndex", index);
					if (input != null) {
						// Read at click time, so it holds what the user typed.
						ret.put("text", input.getText().toString());
					}
					call.success(ret.toJsonObject(), true);
				}
			};
			if (i == 0) {
				dialog.setPositiveButton(labels[i], listener);
			} else if (i == 1) {
				dialog.setNegativeButton(labels[i], listener);
			} else {
				dialog.setNeutralButton(labels[i], listener);
			}
		}
		dialog.show();
	}
}
