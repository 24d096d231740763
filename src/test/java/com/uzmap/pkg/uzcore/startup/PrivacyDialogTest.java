package com.uzmap.pkg.uzcore.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
	public void showsAtStartWhileConsentIsRequiredAndNoneIsStored() throws Exception {
		// the sample app requires consent; a policy unpacked into the app's folder, as PrivacyUpdater leaves it
		Engine.getInstance(RuntimeEnvironment.getApplication());
		AppRuntime.getInstance().init(RuntimeEnvironment.getApplication());
		File page = new File(Platform.getRootDir(), "privacy/privacy.js");
		page.getParentFile().mkdirs();
		page.createNewFile();
		PrivacyStore.getInstance().setVersion("2");

		Robolectric.buildActivity(EntranceActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

		PrivacyDialog.accept();
		assertFalse(dialog.isShowing());
		ShadowDialog.reset();
		Robolectric.buildActivity(EntranceActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
