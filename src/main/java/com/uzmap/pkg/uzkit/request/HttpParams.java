/*
 * Holds a request body as a string and returns it as UTF-8 bytes. toRequest maps a RequestParam
 * onto either an HttpDownload or a plain Request, copying the tag, timeout, headers, charset and
 * reporting flags.
 */
package com.uzmap.pkg.uzkit.request;

import com.uzmap.pkg.uzkit.fineHttp.RequestParam;

import java.nio.charset.Charset;

/** A request body; and the making of a Request from its RequestParam. */
public class HttpParams {

    private String body;

    public void setBody(String body) {
        this.body = body;
    }

    byte[] getBody() {
        return body != null ? body.getBytes(Charset.forName("UTF-8")) : null;
    }

    public static Request toRequest(RequestParam param, APICloudHttpClient client) {
        Request request;
        if (param.download) {
            String path = param.savePath;
            if (path == null) {
                // The save name comes from the url's last segment with its query removed:
                // ".../a/pic.png?v=2" gives "pic.png". It is appended to defaultSavePath with no
                // separator added.
                String name = param.url.substring(param.url.lastIndexOf('/') + 1);
                int q = name.indexOf('?');
                path = param.defaultSavePath + (q >= 0 ? name.substring(0, q) : name);
            }
            request = new HttpDownload(param.url, path, param.cache);
        } else {
            request = new Request(param.method, param.url);
            // GET and HEAD carry no body; the other methods send the body string or, failing that,
            // the encoded form values.
            if (param.method != Request.Method.GET && param.method != Request.Method.HEAD) {
                HttpParams body = new HttpParams();
                body.setBody(param.body != null ? param.body : param.formBody());
                request.body = body.getBody();
            }
        }
        request.tag = param.tag;
        request.setTimeout(param.timeout * 1000);
        request.addHeader(param.headers);
        if (param.charset != null) {
            request.setCharset(param.charset);
        }
        // Downloads always report progress.
        request.setNeedReport(param.reportProgress || param.download);
        request.setNeedErrorInfo(param.needErrorInfo);
        return request;
    }
}
