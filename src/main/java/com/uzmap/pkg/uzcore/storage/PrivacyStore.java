package com.uzmap.pkg.uzcore.storage;

import android.content.SharedPreferences;

import com.uzmap.pkg.uzcore.AppRuntime;

/**
 * The user's consent to the app's privacy policy, and the version of the policy last downloaded into the app's folder.
 */
public class PrivacyStore {

	private static PrivacyStore instance;

	public static PrivacyStore getInstance() {
		if (instance == null) {
			instance = new PrivacyStore();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return Preferences.getPrefs(AppRuntime.getInstance().getContext());
	}

	public boolean isAccepted() {
		return prefs().getBoolean("privacy_accepted", false);
	}

	public void setAccepted(boolean accepted) {
		// commit writes synchronously, so the value is stored when this returns.
		prefs().edit().putBoolean("privacy_accepted", accepted).commit();
	}

	public String getVersion() {
		// Null until a version has been stored.
		return prefs().getString("privacy_version", null);
	}

	public void setVersion(String version) {
		prefs().edit().putString("privacy_version", version).commit();
	}

	/** Set once a policy has been downloaded (PrivacyUpdater): the dialog then shows that one. */
	public String getCustomUrl() {
		// The stored version itself. Null means no policy has been downloaded.
		return getVersion();
	}
}
