/*
 * Writes a small JSON bundle under the app's files folder and checks that FontManager.readBundle
 * returns its text when given the path encoded with UrlCodec. It also checks that readBundle
 * returns null for a path with no file. Engine and AppRuntime are set up on the same application
 * context before the FontManager is created.
 */
package com.evdavex.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evdavex.Engine;
import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.content.UrlCodec;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    @Test
    public void readsABundleByItsEncodedPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Engine.getInstance(context);
        AppRuntime.getInstance().init(context);
        FontManager fonts = new FontManager(context);
        File file = new File(context.getFilesDir(), "fonts/bundle.json");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("{\"family\":\"Serif\"}".getBytes("UTF-8"));
        out.close();

        FontBundle bundle = fonts.readBundle(new FontBundleInfo(UrlCodec.encode(file.getPath())));
        assertEquals("{\"family\":\"Serif\"}", bundle.content);
        // This path is passed unencoded and names a file that was never written.
        assertNull(fonts.readBundle(new FontBundleInfo(file.getPath() + ".missing")));
    }
}
