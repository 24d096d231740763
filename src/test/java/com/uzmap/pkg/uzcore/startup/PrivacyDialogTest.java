package com.uzmap.pkg.uzcore.startup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdavex.Engine;
import com.evdavex.app.runtime.Platform;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.storage.PrivacyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

	@Test
	public void anUnpackedPolicyGoesToTheEngineWhileConsentIsRequiredAndNoneIsStored() throws Exception {
		// the sample app requires consent; a policy unpacked into the app's folder, as PrivacyUpdater leaves it
		Engine.getInstance(RuntimeEnvironment.getApplication());
		AppRuntime.getInstance().init(RuntimeEnvironment.getApplication());
		File page = new File(Platform.getRootDir(), "privacy/privacy.js");
		page.getParentFile().mkdirs();
		page.createNewFile();
		PrivacyStore.getInstance().setVersion("2");

		// the engine reads the page there and starts J2V8 on it, whose native library doesn't load on the JVM
		try {
			Robolectric.buildActivity(EntranceActivity.class).setup();
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().startsWith("J2V8 native library not loaded"));
		}

		// After consent, the start goes ahead without the engine and shows no dialog.
		PrivacyDialog.accept();
		Robolectric.buildActivity(EntranceActivity.class).setup();
		// Runs posted start-up work, so a dialog shown late would be caught too.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
