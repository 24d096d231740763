package com.uzmap.pkg.platform.device;

import com.evdavex.core.net.ssl.SslSocketFactories;

/** Client certificates by host: an https request to the host presents it. */
public class CertificateManager {

    public static void addCertificate(String host, String path, String password) {
        SslSocketFactories.addCertificate(host, path, password);
    }
}
