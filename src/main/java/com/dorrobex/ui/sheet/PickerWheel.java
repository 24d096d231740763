/*
 * Builds an AlertDialog whose view is a row of NumberPicker wheels, one per model column, and
 * reports results to the ColumnListener. prepare must run before show or update, because it
 * creates the dialog and the wheel container. The selection list is shared state: moving wheels
 * write to it, and confirm reads every column from it.
 */
package com.dorrobex.ui.sheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

// a dialog with one wheel (NumberPicker) per column of the model
public class PickerWheel {

	public static final int ACTION_CANCEL = -1627127801;
	public static final int ACTION_CONFIRM = -1627127800;

	public interface ColumnListener {
		// action: ACTION_CANCEL, ACTION_CONFIRM with every column's item, or the column whose wheel moved
		void onResult(int action, List<PickerItem> items);
	}

	private ColumnListener listener;
	private PickerModel model;
	/**
	 * Selected row per column; a column beyond the list's size counts as row 0.
	 */
	private List<Integer> selection = new ArrayList<>();
	private String headerText;
	private AlertDialog dialog;
	private LinearLayout wheels;

	public void setColumnListener(ColumnListener listener) {
		this.listener = listener;
	}

	public void prepare(Context context, PickerModel model) {
		wheels = new LinearLayout(context);
		dialog = new AlertDialog.Builder(context)
				.setTitle(headerText)
				.setView(wheels)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						List<PickerItem> items = new ArrayList<>();
						// Reads the current model and selection, so an update made after prepare
						// shows up in the confirmed items.
						for (int column = 0; column < PickerWheel.this.model.getColumnCount(); column++) {
							items.add(item(column));
						}
						listener.onResult(ACTION_CONFIRM, items);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Cancel passes a null list, not an empty one.
						listener.onResult(ACTION_CANCEL, null);
					}
				})
				.create();
		// Wheels are built only after the dialog exists, starting from the current selection.
		update(model);
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void update(PickerModel model) {
		this.model = model;
		// Old wheels are discarded, and a fresh one is built for each column.
		wheels.removeAllViews();
		for (int i = 0; i < model.getColumnCount(); i++) {
			final int column = i;
			String[] texts = new String[model.getRowCount(column)];
			for (int row = 0; row < texts.length; row++) {
				texts[row] = model.getText(column, row);
			}
			NumberPicker wheel = new NumberPicker(wheels.getContext());
			wheel.setMinValue(0);
			// An empty column still gets a wheel, with range 0 to 0 and no displayed texts.
			wheel.setMaxValue(Math.max(0, texts.length - 1));
			wheel.setDisplayedValues(texts.length > 0 ? texts : null);
			// A stored selection past the column's end is shown at the last row, while the stored
			// value stays as it is.
			wheel.setValue(Math.min(selected(column), wheel.getMaxValue()));
			wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
					// Pads with zeros so a column can be set even when earlier columns were never
					// chosen.
					while (selection.size() <= column) {
						selection.add(0);
					}
					selection.set(column, newValue);
					List<PickerItem> items = new ArrayList<>();
					items.add(item(column));
					listener.onResult(column, items);
				}
			});
			// Width 0 with weight 1 shares the row equally between wheels; -2 is wrap_content for
			// the height.
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
		}
	}

	private int selected(int column) {
		return column < selection.size() ? selection.get(column) : 0;
	}

	private PickerItem item(int column) {
		int index = selected(column);
		return new PickerItem(column, index, model.getText(column, index));
	}

	public void setSelection(List<Integer> selection) {
		// Copied, so later changes to the caller's list do not move the wheels. Call it before
		// prepare or update so the shown values pick it up.
		this.selection = new ArrayList<>(selection);
	}

	public List<Integer> getSelection() {
		// Returns the live list, which wheel moves keep updating.
		return selection;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
		// Before prepare the title is only stored, and prepare then passes it to the builder.
		if (dialog != null) {
			dialog.setTitle(headerText);
		}
	}
}
