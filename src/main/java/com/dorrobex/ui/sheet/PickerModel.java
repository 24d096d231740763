/*
 * Stores picker columns as lists of raw items and turns each item into display text only when
 * asked. Script ranges keep their original items, while date and time columns are generated as
 * formatted strings. The mode, fields, start and end setters only store values; createDate takes
 * its fields and bounds as arguments instead.
 */
package com.dorrobex.ui.sheet;

import com.dorrobex.core.ScriptObject;

import java.util.ArrayList;
import java.util.List;

// the columns of a picker: a script range (one column, or a list of columns), a date or a time
public class PickerModel {

	private final List<List<Object>> columns;
	private String mode;
	private String fields;
	private String start;
	private String end;
	private String rangeKey;

	PickerModel(List<List<Object>> columns) {
		this.columns = columns;
	}

	@SuppressWarnings("unchecked")
	public static PickerModel fromScript(ScriptObject script, String key) {
		List<Object> range = script.getList(key, null);
		List<List<Object>> columns = new ArrayList<>();
		// The first element decides the shape. If it is a list, every element is cast to a column,
		// so a non-list element later in the range throws ClassCastException. Otherwise the whole
		// range is one column, and a missing range gives zero columns.
		if (range != null && !range.isEmpty() && range.get(0) instanceof List) {
			for (Object column : range) {
				columns.add((List<Object>) column);
			}
		} else if (range != null) {
			columns.add(range);
		}
		return new PickerModel(columns);
	}

	// date texts carry a one-letter unit, which Picker strips from the value it reports
	public static PickerModel createDate(String fields, String start, String end) {
		List<List<Object>> columns = new ArrayList<>();
		// Year bounds default to 1900 and 2100 when absent. Any fields value other than "year"
		// adds a month column, and only "day" adds a day column of 1 to 31.
		columns.add(numbers(year(start, 1900), year(end, 2100), "%d\u5e74"));
		if (!"year".equals(fields)) {
			columns.add(numbers(1, 12, "%02d\u6708"));
			if ("day".equals(fields)) {
				columns.add(numbers(1, 31, "%02d\u65e5"));
			}
		}
		return new PickerModel(columns);
	}

	public static PickerModel createTime() {
		List<List<Object>> columns = new ArrayList<>();
		columns.add(numbers(0, 23, "%02d"));
		columns.add(numbers(0, 59, "%02d"));
		return new PickerModel(columns);
	}

	private static int year(String date, int defaultYear) {
		// Takes the number before the first dash. Text without a dash is parsed whole, and
		// non-numeric text throws NumberFormatException.
		return date == null || date.isEmpty() ? defaultYear : Integer.parseInt(date.split("-")[0]);
	}

	private static List<Object> numbers(int from, int to, String format) {
		List<Object> texts = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			// The range is inclusive at both ends; "%02d" pads to two digits, so 5 becomes "05".
			texts.add(String.format(format, i));
		}
		return texts;
	}

	int getColumnCount() {
		return columns.size();
	}

	int getRowCount(int column) {
		return columns.get(column).size();
	}

	String getText(int column, int index) {
		Object item = columns.get(column).get(index);
		// With a range key set, script-object items show that property. Other items go through
		// String.valueOf, so a null item shows as "null".
		if (rangeKey != null && item instanceof ScriptObject) {
			item = ((ScriptObject) item).get(rangeKey);
		}
		return String.valueOf(item);
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setRangeKey(String rangeKey) {
		this.rangeKey = rangeKey;
	}
}
