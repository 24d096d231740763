/*
 * Tracks the URLs each web view requested, in a static map keyed by a tag built from the view's
 * identity hash. shouldInterceptRequest adds each request's URL to that view's set and returns
 * null, so loading goes ahead normally. An entry stays in the map until cleanResLoadeds removes it
 * for the same view. makeRESRequest builds a stand-alone request object from plain values.
 */
package com.evdavex.sdk;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/** Tags that name a web view (request tags are the view tag plus a suffix) and the resources each view loaded. */
public class WebShare {

    private static final Map<String, Set<String>> resLoadeds = new Hashtable<String, Set<String>>();

    public static String makeWebviewTag(Object view) {
        // Example: a view whose identity hash is 255 gets "wvff:". The trailing colon marks where
        // a request suffix may follow.
        return "wv" + Integer.toHexString(System.identityHashCode(view)) + ":";
    }

    public static String revertWebviewTag(String tag) {
        int end = tag.indexOf(':');
        // Cuts a tag after its first colon, so "wvff:img1" becomes "wvff:". A tag without a colon
        // comes back unchanged.
        return end >= 0 ? tag.substring(0, end + 1) : tag;
    }

    public static WebResourceRequest makeRESRequest(WebView view, final String url, final boolean hasGesture,
            final boolean isRedirect, final String method, final Map<String, String> headers) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                // Every request built here reports itself as a subframe request.
                return false;
            }

            @Override
            public boolean isRedirect() {
                return isRedirect;
            }

            @Override
            public boolean hasGesture() {
                return hasGesture;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
    }

    /** Records the resource as loaded by the view; no interceptor is registered, so the view loads it itself. */
    public static WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String tag = makeWebviewTag(view);
        Set<String> loaded = resLoadeds.get(tag);
        if (loaded == null) {
            loaded = new HashSet<String>();
            resLoadeds.put(tag, loaded);
        }
        loaded.add(request.getUrl().toString());
        return null;
    }

    public static void cleanResLoadeds(Object view) {
        resLoadeds.remove(makeWebviewTag(view));
    }
}
