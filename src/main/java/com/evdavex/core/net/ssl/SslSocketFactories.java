/*
 * Builds TLS socket factories that present a client certificate from a PKCS#12 file.
 * addCertificate records a file path and password per host, and forUrl looks up the url's host.
 * When that host has a record, forCertificate loads the keystore into a key manager and wraps it
 * in a TLS context. No trust managers are passed, so server checks use the platform defaults.
 */
package com.evdavex.core.net.ssl;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/** Socket factories that present a client certificate (a PKCS#12 file and its password). */
public class SslSocketFactories {

    /**
     * Hashtable, so adds and lookups from different threads are synchronized; keyed by the exact
     * host string, and a later add for the same host replaces the earlier one.
     */
    private static final Map<String, String[]> certificates = new Hashtable<String, String[]>();

    public static void addCertificate(String host, String path, String password) {
        certificates.put(host, new String[] { path, password });
    }

    /** The factory for the certificate added for the url's host; null if none was. */
    public static SSLSocketFactory forUrl(String url) {
        // getHost is null for a url without a host part, which then yields no factory.
        String host = Uri.parse(url).getHost();
        String[] certificate = host != null ? certificates.get(host) : null;
        // The keystore file is read again and a new factory built on every call; nothing is
        // cached.
        return certificate != null ? forCertificate(certificate[0], certificate[1]) : null;
    }

    public static SSLSocketFactory forCertificate(String path, String password) {
        InputStream input = null;
        try {
            input = new FileInputStream(path.replaceFirst("^file://", ""));
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(input, password.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks both the keystore and the private key inside it.
            keys.init(store, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure (missing file, wrong password, bad format) gives null, the same result
            // as a host with no certificate.
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
