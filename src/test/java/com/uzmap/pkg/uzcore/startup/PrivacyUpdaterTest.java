/*
 * Starts the app three times against an ApiHostStub listening on the configured API host's port
 * and checks how privacy policy updates are handled. The first start only sends a check, and
 * consent is then given. After version 2 is published, the next start downloads /privacy/2.zip,
 * writes privacy.js into the app folder, stores version 2 and clears consent. After consent is
 * given again, the third start reports version 2 in its check and downloads nothing.
 */
package com.uzmap.pkg.uzcore.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdavex.app.runtime.Platform;
import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.storage.PrivacyStore;
import com.uzmap.stub.ApiHostStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrivacyUpdaterTest {

	@Test
	public void newerPolicyIsUnpackedAndAsksForConsentAgainWhileTheSameVersionChangesNothing() throws Exception {
		String apiHost = AppSettings.load(RuntimeEnvironment.getApplication()).getApiHost();
		ApiHostStub host = new ApiHostStub(URI.create(apiHost).getPort());
		try {
			new PageCalls();
			assertNotNull(host.nextCheck(5000));
			PrivacyDialog.accept();

			host.publish("2", Collections.singletonMap("privacy/privacy.js", "policy 2"));
			new PageCalls();
			assertNotNull(host.nextCheck(5000));
			assertEquals("/privacy/2.zip", host.nextDownload(5000));
			File policy = new File(Platform.getRootDir(), "privacy/privacy.js");
			PrivacyStore store = PrivacyStore.getInstance();
			// The stored version can change after the download is seen, so it is polled up to 750
			// times at 20 ms intervals, about 15 seconds.
			for (int i = 0; i < 750 && !"2".equals(store.getVersion()); i++) {
				Thread.sleep(20);
			}
			assertEquals("2", store.getVersion());
			assertFalse(store.isAccepted());
			assertEquals("policy 2", new String(Files.readAllBytes(policy.toPath()), "UTF-8"));

			PrivacyDialog.accept();
			new PageCalls();
			assertEquals("2", host.nextCheck(5000).get("privacyPromptVersion"));
			// A 300 ms wait with no download request shows that an unchanged version is not
			// fetched again.
			assertNull("no second download", host.nextDownload(300));
			assertTrue(store.isAccepted());
		} finally {
			// Stopping the stub in finally frees its port even when an assertion fails.
			host.stop();
		}
	}
}
