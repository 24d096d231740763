package com.evdavex.extension;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** A call to start or stop recording: {path} names the audio file (default: the cache folder). */
public class RecordingRequest extends UZModuleContext {

    /**
     * Only passes the payload and web view on to the module context.
     */
    public RecordingRequest(String payload, UzWebView webView) {
        super(payload, webView);
    }
}
