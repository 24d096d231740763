package com.uzmap.pkg.uzkit.request;

public abstract class RequestCallback {

    /**
     * Called when the request ends; a server error reaches it too.
     */
    public abstract void onFinish(HttpResult result);

    /** Bytes expected in all, and the share read so far in percent (two decimals). */
    public void onProgress(long total, double percent) {
    }
}
