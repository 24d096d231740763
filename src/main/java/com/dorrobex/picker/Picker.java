/*
 * Shows a PickerWheel when the view is clicked and turns the wheel's result into script events. In
 * "date" and "time" mode, setting mode, start, end or defaultValue rebuilds the model and the
 * initial wheel selection through initDate or initTime; setFields always goes through initDate,
 * and other modes rely on setModel. The event dispatcher is fetched only in showPicker, so results
 * are dispatched only after the picker has been shown. onColumnChanged then emits cancel, change
 * or columnchange depending on the action code.
 */
package com.dorrobex.picker;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.focus.ViewData;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.a.i.a.g.PickerHost;
import com.dorrobex.ui.sheet.PickerItem;
import com.dorrobex.ui.sheet.PickerModel;
import com.dorrobex.ui.sheet.PickerWheel;
import com.dorrobex.runtime.script.EventDispatcher;
import com.evdavex.io.StringUtils;
import com.evdavex.common.io.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class Picker extends BasePicker implements PickerHost {
    private final AppContext host;
    private PickerWheel wheel;
    public String mode;
    private String start;
    private String end;
    private String defaultValue;
    private String fields;
    private PickerModel model;
    private String value;
    /**
     * Shapes the confirm payload: true gives a joined string or an index list, false gives the
     * first item's index alone; only initDate sets it.
     */
    private boolean multiSelector;
    /**
     * Null until showPicker runs; onColumnChanged drops every result while it is null.
     */
    private EventDispatcher changeListener;

    public Picker(AppContext host) {
        super(host.getContext());
        this.mode = "selector";
        this.start = "";
        this.end = "";
        this.defaultValue = "";
        this.fields = "day";
        this.host = host;
        this.initListeners(host);
    }

    private String formatValue(List<PickerItem> list, String fields) {
        String s;
        // Time values join with ":" and every other mode, date included, with "-", placed only
        // between items; time items "09" and "30" give "09:30".
        if (!StringUtils.isEqual("time", fields)) {
            s = "-";
        } else {
            s = ":";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); ++i) {
            String _value = (list.get(i)).getText();
            // In date mode each item's text loses its last character before joining, so texts
            // "2023x" and "05x" yield "2023-05".
            if (StringUtils.isEqual("date", fields)) {
                _value = _value.substring(0, _value.length() - 1);
            }

            int last = list.size() - 1;
            sb.append(_value);
            if (i != last) {
                sb.append(s);
            }
        }

        return sb.toString();
    }

    // action: -1627127801 cancels, -1627127800 confirms, anything else is a column change
    private void onColumnChanged(int action, List<PickerItem> list) {
        if (this.changeListener != null) {
            if (-1627127801 == action) {
                this.changeListener.trigger("cancel");
            } else if (-1627127800 == action) {
                // A confirm with a null or empty list sends no change event.
                if (list != null && !list.isEmpty()) {
                    Object value = null;
                    if (this.multiSelector) {
                        // Date and time confirms send the joined string; other multi-column
                        // confirms send each item's index, e.g. [0, 2].
                        if (StringUtils.isEqual(this.model.getMode(), "time") || StringUtils.isEqual(this.model.getMode(), "date")) {
                            value = this.formatValue(list, this.model.getMode());
                        } else {
                            value = new ArrayList();

                            for (PickerItem item : list) {
                                ((List) value).add(Integer.valueOf(item.getIndex()));
                            }
                        }
                    } else {
                        value = (list.get(0)).getIndex();
                    }

                    EventDetail detail = new EventDetail();
                    detail.put("value", value);
                    this.changeListener.dispatch("change", detail);
                }

            } else {
                PickerItem item = list.get(0);
                EventDetail detail = new EventDetail();
                detail.put("value", Integer.valueOf(item.getIndex()));
                detail.put("column", Integer.valueOf(item.getColumn()));
                this.changeListener.dispatch("columnchange", detail);
            }
        }
    }

    private void initListeners(AppContext host) {
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPicker();
            }
        });
        this.wheel = new PickerWheel();
        this.wheel.setColumnListener(new PickerWheel.ColumnListener() {
            @Override
            public void onResult(int action, List<PickerItem> list) {
                onColumnChanged(action, list);
            }
        });
    }

    private void showPicker() {
        this.changeListener = this.host.getEventCenter().dispatcherFor(this);
        this.wheel.prepare(this.getContext(), this.model);
        this.wheel.show();
    }

    private void initDate() {
        if (StringUtils.isEmpty(this.defaultValue)) {
            // With no default, today's date is used; the split below reads year, month and day
            // from positions 0, 1 and 2 of the "-" separated string.
            this.defaultValue = TimeUtils.formatDate(System.currentTimeMillis());
        }

        List<Integer> sl = new ArrayList();
        String[] def_date = this.defaultValue.split("-");
        // The year index is counted from the start year, or from 1900 with no start. Example:
        // start "2000-01-01" and default "2023-05-17" give [23, 4, 16] for fields "day", [23, 4]
        // for "month", and [23] with single selection for "year".
        int y = StringUtils.isEmpty(this.start) ? 1900 : Integer.parseInt(this.start.split("-")[0]);
        sl.add(Integer.parseInt(def_date[0]) - y);
        if (StringUtils.isEqual(this.fields, "year")) {
            this.setMultiSelector(false);
        } else {
            this.setMultiSelector(true);
            sl.add(Integer.parseInt(def_date[1]) - 1);
            if (StringUtils.isEqual(this.fields, "day")) {
                sl.add(Integer.parseInt(def_date[2]) - 1);
            }
        }

        // The selection is set before the model is built, and the model is rebuilt from fields,
        // start and end on every call.
        this.setSelection(sl);
        this.model = PickerModel.createDate(this.fields, this.start, this.end);
        this.model.setMode(this.mode);
        this.model.setFields(this.fields);
        this.model.setStart(this.start);
        this.model.setEnd(this.end);
    }

    private void initTime() {
        if (StringUtils.isEmpty(this.defaultValue)) {
            // The default is split on ":" and hour and minute serve directly as indices, so
            // "09:30" selects [9, 30]; unlike initDate, multiSelector keeps its earlier value.
            this.defaultValue = TimeUtils.formatCurrentTime();
        }

        List<Integer> mSelection = new ArrayList();
        String[] ss = this.defaultValue.split(":");
        mSelection.add(Integer.parseInt(ss[0]));
        mSelection.add(Integer.parseInt(ss[1]));
        this.setSelection(mSelection);
        this.model = PickerModel.createTime();
        this.model.setMode(this.mode);
        this.model.setStart(this.start);
        this.model.setEnd(this.end);
    }

    @Override
    public int getType() {
        return 4;
    }

    public void setModel(PickerModel model) {
        this.model = model;
        // A value given earlier is reapplied as the range key of each new model.
        if (this.value != null) {
            model.setRangeKey(this.value);
        }

        // The wheel gets the new model right away only while it is showing; otherwise showPicker
        // passes it at the next show.
        if (this.model != null && this.wheel.isShowing()) {
            this.wheel.update(model);
        }
    }

    public void setValue(String value) {
        this.value = value;
        if (this.model != null) {
            this.model.setRangeKey(value);
        }

    }

    public void setSelection(List<Integer> value) {
        this.wheel.setSelection(value);
    }

    public void setMultiSelector(boolean value) {
        this.multiSelector = value;
    }

    @Override
    public ViewData getData() {
        return null;
    }

    @Override
    public void reset() {
    }

    public String toString() {
        return "[picker]";
    }

    public void setMode(String mode) {
        this.mode = mode;
        if (StringUtils.isEqual(mode, "time")) {
            this.initTime();
        } else if (StringUtils.isEqual(mode, "date")) {
            this.initDate();
        }

    }

    public void setHeaderText(String value) {
        this.wheel.setHeaderText(value);
    }

    public List<Integer> getSelection() {
        return this.wheel.getSelection();
    }

    public void setStart(String start) {
        this.start = start;
        // In modes other than time and date, start, end and defaultValue are only stored.
        if (StringUtils.isEqual(this.mode, "time")) {
            this.initTime();
        } else if (StringUtils.isEqual(this.mode, "date")) {
            this.initDate();
        }

    }

    public void setEnd(String end) {
        this.end = end;
        if (StringUtils.isEqual(this.mode, "time")) {
            this.initTime();
        } else if (StringUtils.isEqual(this.mode, "date")) {
            this.initDate();
        }

    }

    public void setDefaultValue(String value) {
        this.defaultValue = value;
        if (StringUtils.isEqual(this.mode, "time")) {
            this.initTime();
        } else if (StringUtils.isEqual(this.mode, "date")) {
            this.initDate();
        }

    }

    public void setFields(String fields) {
        this.fields = fields;
        // Rebuilds the date model whatever the current mode is, which also resets multiSelector
        // from fields.
        this.initDate();
    }
}
