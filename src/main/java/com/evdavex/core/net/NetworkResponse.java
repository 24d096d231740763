package com.evdavex.core.net;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/** Status, body and headers as they came from the server (or from the cache, for a 304). */
public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public final Map<String, String> headers;

    /**
     * Always false for responses built by Request.
     */
    public final boolean notModified;

    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified,
            long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    /** The body as text, in the charset given, else the one the Content-Type names, else UTF-8. */
    public String asString(String charset) {
        if (data == null) {
            return null;
        }
        if (Strings.isEmpty(charset)) {
            charset = "UTF-8";
            // Request builds headers case-insensitively, so any case of Content-Type matches
            // there. Example: "text/html; charset=ISO-8859-1" gives ISO-8859-1. If several charset
            // params appear, the last one wins.
            String type = headers != null ? headers.get("Content-Type") : null;
            if (type != null) {
                for (String param : type.split(";")) {
                    String[] pair = param.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                        charset = pair[1].trim();
                    }
                }
            }
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform does not support falls back to the default charset.
            return new String(data);
        }
    }
}
