/*
 * Immutable picker selection: the column, the row index within it, and that row's displayed text.
 */
package com.dorrobex.ui.sheet;

public class PickerItem {

	private final int column;
	private final int index;
	private final String text;

	PickerItem(int column, int index, String text) {
		this.column = column;
		this.index = index;
		this.text = text;
	}

	public int getColumn() {
		return column;
	}

	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}
}
