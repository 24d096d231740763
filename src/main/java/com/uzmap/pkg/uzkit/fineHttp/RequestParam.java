/*
 * Collects what one http request needs. It is built either from a script's JSON options by the
 * public constructor, or in code through builder and the setters; HttpParams.toRequest later turns
 * it into a Request. Form values keep their insertion order. formBody url-encodes them, and
 * transToAESBody can replace them with an encrypted body.
 */
package com.uzmap.pkg.uzkit.fineHttp;

import android.util.Base64;

import com.uzmap.pkg.uzcore.uzmodule.JsonContext;
import com.uzmap.pkg.uzcore.uzmodule.bridge.ModuleContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * What a request is to do: url, method (0 get, 1 post, 2 put, 3 delete, 4 head, 5 download), headers, body.
 */
public class RequestParam {

    /**
     * The position of each name is its method number; download (5) has no name here and is chosen
     * only through setMethod.
     */
    private static final String[] METHODS = {"get", "post", "put", "delete", "head"};

    public String url;
    public int method;
    public boolean cache;
    public String tag;
    public String savePath;
    public String defaultSavePath;
    public boolean download;
    public boolean reportProgress;
    public boolean needErrorInfo;
    /**
     * In seconds; HttpParams multiplies by 1000.
     */
    public int timeout = 30;
    public String charset;
    public String body;
    public final Map<String, String> headers = new HashMap<String, String>();
    /**
     * Insertion order is kept, so formBody lists fields as they were set, with appKey first for
     * builder-made params.
     */
    public final Map<String, String> values = new LinkedHashMap<String, String>();
    private String aesKey;

    private RequestParam() {
    }

    public RequestParam(JsonContext json) {
        url = json.optString("url", null);
        // Case is ignored: "PUT" becomes "put", giving 2; a name not in METHODS, such as "patch",
        // gives 0 (get).
        method = indexOf(json.optString("method", "get").toLowerCase());
        cache = json.optBoolean("cache");
        tag = json.optString("tag", null);
        savePath = json.optString("savePath", null);
        reportProgress = json.optBoolean("report");
        // Keeps 30 when the option is absent.
        timeout = json.optInt("timeout", timeout);
        charset = json.optString("charset", null);
        putAll(headers, json.optJSONContext("headers"));
        JsonContext data = json.optJSONContext("data");
        // A body given here takes precedence over values when toRequest builds the request.
        if (data != null) {
            body = data.optString("body", null);
            putAll(values, data.optJSONContext("values"));
        }
    }

    public static RequestParam builder(String appKey) {
        return builder(appKey, null);
    }

    public static RequestParam builder(String appKey, String aesKey) {
        RequestParam param = new RequestParam();
        param.aesKey = aesKey;
        param.setRqValue("appKey", appKey);
        return param;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(int method) {
        this.method = method;
        // The download flag follows the method: only 5 sets it, and any other method clears it.
        download = method == 5;
    }

    public void setDefaultSavePath(String path) {
        defaultSavePath = path;
    }

    public void setWillReportProgress(boolean report) {
        reportProgress = report;
    }

    public void setRqValue(String key, String value) {
        values.put(key, value);
    }

    public void setAsDownloadRequest(boolean download) {
        this.download = download;
    }

    public void setNeedErrorInfo(boolean needErrorInfo) {
        this.needErrorInfo = needErrorInfo;
    }

    public void bindViewTag(String viewTag) {
        // The view tag is prefixed, so APICloudHttpClient.cancel with that prefix stops every
        // request of the view; for example, "win1" plus tag "img" gives "win1img".
        tag = viewTag + (tag != null ? tag : "");
    }

    public void makeRealUrl(UZWidgetInfo info) {
        ModuleContext paths = new ModuleContext(null, null, null);
        url = paths.makeRealPath(url, info);
        savePath = paths.makeRealPath(savePath, info);
    }

    /** The form values, encrypted with the AES key, become the body. */
    public void transToAESBody() {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of aesKey, which AES needs to be 16, 24 or 32 bytes long;
            // a null or wrongly sized key throws, and body and values stay unchanged.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES"));
            body = Base64.encodeToString(cipher.doFinal(formBody().getBytes("UTF-8")), Base64.NO_WRAP);
            // Cleared only after encryption succeeds, so the plain fields are not sent as well.
            values.clear();
        } catch (Exception e) {
        }
    }

    public String formBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                // Example: appKey "a b" and x null give "appKey=a+b&x=null", since String.valueOf
                // turns null into "null".
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    private static int indexOf(String method) {
        for (int i = 0; i < METHODS.length; i++) {
            if (METHODS[i].equals(method)) {
                return i;
            }
        }
        return 0;
    }

    private static void putAll(Map<String, String> map, JsonContext json) {
        if (json == null) {
            return;
        }
        JSONObject o = json.toJson();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns non-string values into text, so 3 becomes "3".
            map.put(key, o.optString(key));
        }
    }
}
