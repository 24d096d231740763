/*
 * Robolectric test of the action sheet. It shows a sheet with a title, a message, two items and a
 * cancel label, then clicks the cancel label, found by its visible text. It checks the order of
 * all visible texts and that onItemClick ran once, with 3.
 */
package com.evdavex.app.widget.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    /**
     * Each `which` passed to onItemClick, in call order.
     */
    private final List<Integer> clicks = new ArrayList<Integer>();

    private ActionSheetDialog show(Activity activity) {
        ActionSheetDialog sheet = new ActionSheetDialog(activity) {
            @Override
            public void onItemClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        DialogData data = new DialogData();
        data.title = "Delete";
        data.message = "Pick one";
        data.items = new ArrayList<String>(Arrays.asList("A", "B"));
        data.cancelText = "Close";
        sheet.setStyle(new DialogStyle());
        sheet.setData(data);
        sheet.create();
        sheet.show();
        // Runs the main-looper work queued by show before the test looks at the views.
        idle();
        return sheet;
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void collect(View view, List<TextView> out) {
        // Only visible TextViews are kept; the depth-first walk adds parents before children, so
        // texts come in view-tree order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Records every visible text in `texts` and returns the last view matching `text`, or null
     * when none does.
     */
    private static TextView find(ActionSheetDialog sheet, String text, List<String> texts) {
        List<TextView> views = new ArrayList<TextView>();
        collect(sheet.getWindow().getDecorView(), views);
        TextView found = null;
        for (TextView view : views) {
            texts.add(view.getText().toString());
            if (view.getText().toString().equals(text)) {
                found = view;
            }
        }
        return found;
    }

    @Test
    public void showsItemsAndReportsCancelAfterTheLastItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSheetDialog sheet = show(activity);
        List<String> texts = new ArrayList<String>();
        find(sheet, "Close", texts).performClick();
        idle();
        // In the view tree, the message comes before the title.
        assertEquals(Arrays.asList("Pick one", "Delete", "A", "B", "Close"), texts);
        // Cancel is reported as 3, and it is the only click recorded.
        assertEquals(Arrays.asList(3), clicks);
    }
}
