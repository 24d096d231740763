/*
 * A GET whose response body is written to savePath. The result passed on carries the path's bytes
 * as its data, not the downloaded content. With cache on and a file already at the path, the
 * network is skipped and a 200 with that path is delivered.
 */
package com.uzmap.pkg.uzkit.request;

import com.evdavex.core.net.NetworkResponse;
import com.evdavex.core.net.RequestError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/** A GET whose body is saved to a file; with cache on, a file already there is the answer. */
public class HttpDownload extends Request {

    private final String savePath;
    private final boolean cache;

    public HttpDownload(String url, String savePath, boolean cache) {
        super(Method.GET, url);
        this.savePath = savePath;
        this.cache = cache;
    }

    public String getSavePath() {
        return savePath;
    }

    @Override
    public void start() {
        if (cache && new File(savePath).isFile()) {
            // Goes to the parent's delivery directly, so the existing file is not rewritten.
            super.deliverResponse(new NetworkResponse(200, savePath.getBytes(), new HashMap<String, String>(), true, 0));
            return;
        }
        super.start();
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        File file = new File(savePath);
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(response.data);
            out.close();
        } catch (IOException e) {
            // A failed write is reported as an error instead of a result.
            onErrorResponse(new RequestError(e));
            return;
        }
        super.deliverResponse(new NetworkResponse(response.statusCode, savePath.getBytes(), response.headers,
                response.notModified, response.networkTimeMs));
    }
}
