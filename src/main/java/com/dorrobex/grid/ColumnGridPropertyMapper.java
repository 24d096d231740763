/*
 * Maps grid-specific script attributes onto a ColumnGridView and hands every other name to
 * ListPropertyMapper. applyAttribute sends each attribute name to one apply method. That method
 * reads the value from the ScriptObject and, when it is present, pushes it into the view; dp
 * values are converted to pixels with DensityUtil and truncated to int. getAttribute answers
 * column-count from the view and delegates the rest. Both entry points cast the ListContainer to
 * ColumnGridView, so this mapper must only be given views of that type.
 */
package com.dorrobex.grid;

import android.graphics.RectF;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.ui.list.ListContainer;
import com.dorrobex.core.component.widget.list.ListPropertyMapper;
import com.dorrobex.ui.list.WidthMode;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.DensityUtil;

public class ColumnGridPropertyMapper extends ListPropertyMapper {

    public ColumnGridPropertyMapper(AppContext context) {
        super(context);
    }

    /**
     * Shared by the read and write paths so both match the same attribute name.
     */
    private final static String K_COLUMN_COUNT = "column-count";

    private Object readColumnCount(ListContainer view) {
        return ((ColumnGridView) view).getColumnCount();
    }

    /**
     * A missing, zero or negative count is ignored, leaving the current column count in place.
     */
    private void applyColumnCount(ColumnGridView view, ScriptObject n) {
        Integer count = n.getInteger(K_COLUMN_COUNT);
        if (count != null && count > 0) {
            view.pullHeader(count);
        }
    }

    /**
     * The int cast truncates the converted pixel value, so 10.7 becomes 10.
     */
    private void applyColumnWidth(ColumnGridView view, ScriptObject n) {
        Float width = n.getFloat("column-width");
        if (width != null) {
            view.pullFooter((int) DensityUtil.dpToPx(width.floatValue()));
        }
    }

    private void applyVerticalSpacing(ColumnGridView view, ScriptObject n) {
        Float gap = n.getFloat("vertical-spacing");
        if (gap != null) {
            view.updateHeaderState((int) DensityUtil.dpToPx(gap.floatValue()));
        }
    }

    private void applyHorizontalSpacing(ColumnGridView view, ScriptObject n) {
        Float gap = n.getFloat("horizontal-spacing");
        if (gap != null) {
            view.updateFooterState((int) DensityUtil.dpToPx(gap.floatValue()));
        }
    }

    /**
     * Unlike the other setters there is no null check: the string, even when absent, goes through
     * WidthMode.fromString and the result is always applied.
     */
    private void applyStretchMode(ColumnGridView view, ScriptObject n) {
        String val = n.getString("stretch-mode");
        WidthMode mode = WidthMode.fromString(val);
        view.setStretchMode(mode);
    }

    private void applyAspectRatio(ColumnGridView view, ScriptObject n) {
        Float ratio = n.getFloat("aspect-ratio");
        if (ratio != null) {
            view.setAspectRatio(ratio);
        }
    }

    /**
     * Builds a RectF from one to four parsed lengths and passes it to setInsets; a null split
     * result leaves the insets unchanged.
     */
    private void applyInset(ColumnGridView view, ScriptObject n) {
        String inset = n.getString("inset");
        String[] arr = ClassNameParser.splitValues(inset);
        if (arr == null) {
            return;
        }

        // values follow the CSS shorthand order: top, right, bottom, left
        RectF rf = new RectF();
        if (4 == arr.length) {
            rf.top = parseLength(arr[0]);
            rf.right = parseLength(arr[1]);
            rf.bottom = parseLength(arr[2]);
            rf.left = parseLength(arr[3]);
        } else if (2 == arr.length) {
            rf.top = parseLength(arr[0]);
            rf.left = (rf.right = parseLength(arr[1]));
            rf.bottom = rf.top;
        } else if (1 == arr.length) {
            float val = parseLength(arr[0]);
            rf.set(val, val, val, val);
        } else {
            rf.top = parseLength(arr[0]);
            rf.left = (rf.right = parseLength(arr[1]));
            rf.bottom = parseLength(arr[2]);
        }

        view.setInsets(rf);
    }

    @Override
    public Object getAttribute(ListContainer view, String name) {
        switch (name) {
            case K_COLUMN_COUNT:
                return readColumnCount(view);
            default:
                return super.getAttribute(view, name);
        }
    }

    @Override
    protected void applyAttribute(String n, ScriptObject attrs, ListContainer v) {
        ColumnGridView view = (ColumnGridView) v;
        switch (n) {
            case K_COLUMN_COUNT:
                applyColumnCount(view, attrs);
                break;
            case "aspect-ratio":
                applyAspectRatio(view, attrs);
                break;
            case "column-width":
                applyColumnWidth(view, attrs);
                break;
            case "vertical-spacing":
                applyVerticalSpacing(view, attrs);
                break;
            case "horizontal-spacing":
                applyHorizontalSpacing(view, attrs);
                break;
            case "inset":
                applyInset(view, attrs);
                break;
            case "stretch-mode":
                applyStretchMode(view, attrs);
                break;
            default:
                super.applyAttribute(n, attrs, view);
                break;
        }
    }
}
