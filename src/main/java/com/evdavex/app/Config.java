package com.evdavex.app;

import android.content.Context;

/** What the privacy updater asks of the app: who it is, where its API host is, which privacy version it shows. */
public abstract class Config {

    /** The key the privacy check's body is encrypted with; none is configured, so the body goes plain. */
    public static String getAesKey() {
        return null;
    }

    /**
     * Each subclass supplies these per app. The static key method is shared and cannot be
     * overridden.
     */
    public abstract Context getContext();

    public abstract String getAppId();

    public abstract String getAppKey();

    public abstract String getApiHost();

    public abstract String getPrivacyVersion();
}
