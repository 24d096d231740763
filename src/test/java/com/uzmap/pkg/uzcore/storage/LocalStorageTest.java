/*
 * Checks that LocalStorage moves items from the old shared preferences file into its own storage
 * on first use, and that it keeps items separately for each app id. The singleton field is reset
 * by reflection first, so getInstance builds a new store and the migration runs within this test.
 */
package com.uzmap.pkg.uzcore.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.uzmap.pkg.uzcore.AppRuntime;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Test
    public void itemsAreKeptPerAppAndOldPreferencesMigrate() throws Exception {
        Field instance = LocalStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process: the old preferences migrate on its first use of the store
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences old = context.getSharedPreferences("UzLocalStorage", Context.MODE_PRIVATE);
        old.edit().putString("theme", "dark").commit();
        AppRuntime.getInstance().init(context);
        LocalStorage storage = LocalStorage.getInstance();

        // A null app id reads the migrated item, and the old file is left empty, so migration
        // moves items rather than copying them.
        assertEquals("dark", storage.getItem(null, "theme"));
        assertTrue(old.getAll().isEmpty());

        storage.putItem("A6001", "token", "abc");
        // An item put for app A6001 is not visible under the null app id, which yields an empty
        // string. It lands instead in a preferences file named after that app id.
        assertEquals("", storage.getItem(null, "token"));
        SharedPreferences kept = context.getSharedPreferences("A6001.localstorage", Context.MODE_PRIVATE);
        assertEquals("abc", kept.getString("token", null));
    }
}
