/*
 * Base for typed network requests that holds a header map, a response charset, optional
 * client-certificate credentials, a retry policy and a success listener. The constructors install
 * a fresh RequestRetryPolicy that setTimeout later adjusts, so a timeout can be set right after
 * construction. getSslSocketFactory builds a certificate-based factory when both certificate
 * fields are set, and otherwise a factory for the request URL. performResponse passes a result to
 * the success listener if one was set.
 */
package com.evdavex.request;

import com.evdavex.core.net.Request;
import com.evdavex.core.net.RequestError;
import com.evdavex.core.net.Response;
import com.evdavex.core.net.Strings;
import com.evdavex.core.net.error.AuthFailureError;
import com.evdavex.core.net.error.TimeoutError;
import com.evdavex.core.net.ssl.SslSocketFactories;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequest<T> extends Request<T> {

    /**
     * getHeaders returns this same map, so headers added after that call show through it.
     */
    private HeaderMap headers = HeaderMap.create();

    private String charset;

    private String certificateName;

    private String certificatePassword;

    private RequestRetryPolicy retryPolicy;

    private Response.Listener<T> responseListener;


    public BaseRequest(int method, String url) {
        this(method, url, null);
    }

    /**
     * The retry policy is installed here so that setTimeout has a policy to change.
     */
    public BaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        setRetryPolicy(new RequestRetryPolicy());
    }

    public static RequestError makeTimeoutError() {
        return new TimeoutError();
    }

    /**
     * Names that Strings.isEmpty rejects are dropped; the value is stored as given.
     */
    public void addHeader(String name, String value) {

        if (Strings.isEmpty(name))
            return;

        headers.add(name, value);

    }

    /**
     * A null map is ignored; otherwise every entry is copied in with putAll.
     */
    public void addHeader(Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        this.headers.putAll(headers);
    }

    @Override
    public final boolean containsHeader(String key) {
        return headers.has(key);
    }

    public final String getCharset() {
        return charset;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    /**
     * Both name and password must be non-empty to use the certificate; with only one of them set,
     * the URL-based factory is used.
     */
    @Override
    public final SSLSocketFactory getSslSocketFactory() {

        if (!Strings.isEmpty(certificateName)
                && !Strings.isEmpty(certificatePassword)) {
            return SslSocketFactories.forCertificate(certificateName, certificatePassword);
        } else {
            return SslSocketFactories.forUrl(getUrl());
        }

    }

    public final void performResponse(T response) {
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    public void setCertificate(String name, String password) {
        certificateName = name;
        certificatePassword = password;
    }

    public void setCharset(String charSet) {
        this.charset = charSet;
    }

    public void setResponseListener(Response.Listener<T> listener) {
        this.responseListener = listener;
    }

    /**
     * Keeps a typed reference for setTimeout and also registers the policy with the parent
     * Request.
     */
    public final void setRetryPolicy(RequestRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        super.setRetryPolicy(retryPolicy);
    }

    public void setTimeout(int timeout) {
        retryPolicy.setTimeout(timeout);
    }


}
