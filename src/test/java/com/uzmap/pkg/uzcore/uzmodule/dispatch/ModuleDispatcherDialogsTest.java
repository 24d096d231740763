package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.header.NotificationBar;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModuleDispatcherDialogsTest {

    private final PageCalls page = new PageCalls();

    private String answer() {
        // Dialog clicks answer through the main looper, so it is idled before the last script is
        // read.
        PageCalls.idle();
        return PageCalls.lastScript(page.root);
    }

    @Test
    public void confirmAndPromptAnswerWithTheButtonPressedAndTheTextEntered() {
        page.call(32, "{\"arg\":{\"title\":\"Quit?\",\"buttons\":[\"Yes\",\"No\"]},\"callback\":\"onConfirm\"}");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second of two buttons lands on the negative button.
        assertEquals("No", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // buttonIndex counts from 1, so the second button answers 2.
        assertEquals("onConfirm({\"buttonIndex\":2},null);", answer());

        page.call(33, "{\"arg\":{\"title\":\"Your name\"},\"callback\":\"onPrompt\"}");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(prompt).getView()).setText("Ann");
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button again answers index 2, and the typed text goes with it.
        assertEquals("onPrompt({\"buttonIndex\":2,\"text\":\"Ann\"},null);", answer());
    }

    @Test
    public void actionSheetShowsOneAtATimeAndAnswersWithTheIndexTapped() {
        page.call(65, "{\"arg\":{\"buttons\":[\"Camera\",\"Album\"]},\"callback\":\"onSheet\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        page.call(65, "{\"arg\":{\"buttons\":[\"Other\"]},\"callback\":\"onOther\"}");
        // A second sheet asked for while one is showing is not shown, so the latest dialog is
        // still the first sheet.
        assertSame(sheet, ShadowDialog.getLatestDialog());

        ArrayList<View> album = new ArrayList<View>();
        sheet.getWindow().getDecorView().findViewsWithText(album, "Album", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        // The main looper is advanced 300 ms so that work delayed after the tap runs before the
        // answer is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // "Album" is the second button, so it answers 2.
        assertEquals("onSheet({\"buttonIndex\":2},null);", answer());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void toastShowsAndATappedNotificationAnswers() {
        page.call(67, "{\"arg\":{\"msg\":\"Saved\"}}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        page.call(68, "{\"arg\":{\"preventDefault\":true},\"callback\":\"onNotice\"}");
        // The notification bar is added last, on top of the content.
        View bar = page.content.getChildAt(page.content.getChildCount() - 1);
        assertEquals(NotificationBar.class, bar.getClass());
        bar.performClick();
        assertEquals("onNotice({\"type\":\"click\"},null);", answer());
    }
}
