/*
 * Form container that collects values from its PickerHost descendants, sends them to the script on
 * submit, and resets those descendants on reset. The submit and reset events each depend on a flag
 * set from outside. Both flags start false, so no script event fires until they are enabled.
 */
package com.dorrobex.form;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.core.component.focus.FormValues;
import com.dorrobex.focus.ViewData;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.core.component.widget.form.FormActions;
import com.dorrobex.a.i.a.g.PickerHost;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.core.traversal.ViewTraverser;

public class FormGroup extends BasePicker implements FormActions {

    public FormGroup(AppContext context) {
        super(context);
    }

    private FormValues collectValues(ViewGroup parent) {
        FormValues values = new FormValues();
        // Walks the descendants starting from this form, not from the parent argument. Each
        // PickerHost with non-null data adds its key and value.
        ViewTraverser.traverse(this, new ViewTraverser.ViewVisitor<View>(View.class) {
            @Override
            public void visit(View target) {
                if (target instanceof PickerHost) {
                    ViewData data = ((PickerHost)target).getData();
                    if (data != null) {
                        values.put(data.key, data.value);
                    }
                }
            }
        });
        return values;
    }

    private void resetChildren() {
        ViewTraverser.traverse(this, new ViewTraverser.ViewVisitor<View>(View.class) {
            @Override
            public void visit(View target) {
                if (target instanceof PickerHost) {
                    ((PickerHost)target).reset();
                }
            }
        });
    }

    /************************** 实现FormActions接口 ***************************/

    @Override
    public void submit() {
        // submitEnabled defaults to false, so submit does nothing until setSubmitEnabled(true).
        if (!submitEnabled) {
            return;
        }
        EventDispatcher dispatcher = getAppContext().getRegistry().getDispatcher(this);
        if (dispatcher == null) {
            return;
        }
        EventDetail detail = new EventDetail();
        // The detail's "value" holds the whole FormValues map gathered from the children.
        detail.put("value", collectValues(this));
        dispatcher.dispatch("submit", detail);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitEnabled = enabled;
    }

    @Override
    public void reset() {
        // Children are always reset; only the script "reset" event depends on resetEnabled.
        resetChildren();
        if (!resetEnabled) {
            return;
        }
        EventDispatcher dispatcher = getAppContext().getRegistry().getDispatcher(this);
        if (dispatcher == null) {
            return;
        }
        // Unlike submit, reset fires its event through trigger with no detail payload.
        dispatcher.trigger("reset");
    }

    public void setResetEnabled(boolean enabled) {
        resetEnabled = enabled;
    }

    private boolean submitEnabled;
    private boolean resetEnabled;
}
