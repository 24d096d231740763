/*
 * A POST whose body is the given params' UTF-8 bytes.
 */
package com.uzmap.pkg.uzkit.request;

public class HttpPost extends Request {

    public HttpPost(String url, HttpParams params) {
        super(Method.POST, url);
        body = params.getBody();
    }
}
