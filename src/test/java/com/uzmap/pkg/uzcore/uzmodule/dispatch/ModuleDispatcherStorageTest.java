package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.uzmap.pkg.PageCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleDispatcherStorageTest {

    private final PageCalls page = new PageCalls();

    private String answer() {
        return PageCalls.lastScript(page.root);
    }

    @Test
    public void aLocalValueIsReadBackAfterTheAppRestarts() {
        page.call(108, "{\"arg\":{\"key\":\"user\",\"value\":\"ann\"}}");
        page.activity.finish();
        // The value is kept in preferences named "file.localstorage", which outlive the finished
        // activity.
        assertEquals("ann", page.activity.getSharedPreferences("file.localstorage", Context.MODE_PRIVATE).getString("user", null));

        // A new page stands for the restarted app. The value comes back as a JSON string.
        PageCalls restarted = new PageCalls();
        assertEquals("\"ann\"", restarted.call(109, "{\"arg\":{\"key\":\"user\"}}"));
    }

    @Test
    public void aFileWrittenIsReadBackCopiedZippedAndUnzippedAndAnEmptyPathIsRefused() {
        page.call(47, "{\"arg\":{\"path\":\"fs://notes/a.txt\",\"data\":\"hello\"},\"callback\":\"onWrite\"}");
        assertEquals("onWrite({\"status\":true},null);", answer());
        assertEquals("\"hello\"", page.call(46, "{\"arg\":{\"path\":\"fs://notes/a.txt\"}}"));

        page.call(50, "{\"arg\":{\"oldPath\":\"fs://notes/a.txt\",\"newPath\":\"fs://copy/b.txt\"},\"callback\":\"onCopy\"}");
        assertEquals("onCopy({\"status\":true},null);", answer());
        page.call(50, "{\"arg\":{\"oldPath\":\"widget://index.html\",\"newPath\":\"fs://copy/index.html\"},\"callback\":\"onCopyPage\"}");
        assertEquals("onCopyPage({\"status\":true},null);", answer());
        page.call(54, "{\"arg\":{\"path\":\"fs://copy\",\"zipPath\":\"fs://copy.zip\"},\"callback\":\"onZip\"}");
        assertEquals("onZip({\"status\":true},null);", answer());
        page.call(55, "{\"arg\":{\"path\":\"fs://copy.zip\",\"toPath\":\"fs://out\"},\"callback\":\"onUnzip\"}");
        assertEquals("onUnzip({\"status\":true},null);", answer());
        assertEquals("\"hello\"", page.call(46, "{\"arg\":{\"path\":\"fs://out/copy/b.txt\"}}"));

        // An empty path is refused inside the first argument, with status false and a message.
        page.call(47, "{\"arg\":{\"path\":\"\",\"data\":\"x\"},\"callback\":\"onRefused\"}");
        assertEquals("onRefused({\"status\":false,\"msg\":\"path can not be empty\"},null);", answer());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        page.call(47, "{\"arg\":{\"path\":\"cache://pages/a.txt\",\"data\":\"cached\"}}");
        // The cache size is in bytes: "cached" is 6.
        assertEquals("6", page.call(90, "{\"arg\":{}}"));

        page.call(66, "{\"arg\":{},\"callback\":\"onClear\"}");
        // Clearing finishes off the main thread. This polls up to 500 × 20 ms, about 10 s, idling
        // the main looper each turn.
        for (int i = 0; i < 500 && !"onClear(null,null);".equals(answer()); i++) {
            Thread.sleep(20);
            PageCalls.idle();
        }
        assertEquals("onClear(null,null);", answer());
        assertEquals("0", page.call(90, "{\"arg\":{}}"));
    }
}
