package com.uzmap.pkg.uzkit.request;

import com.evdavex.request.CallbackRequest;

/** A request of the app's http client, with its body and the tag it can be cancelled by. */
public class Request extends CallbackRequest {

    String tag;
    byte[] body;

    public Request(int method, String url) {
        super(method, url);
    }

    @Override
    public byte[] getBody() {
        // The stored array itself, not a copy; null until a body is assigned.
        return body;
    }
}
