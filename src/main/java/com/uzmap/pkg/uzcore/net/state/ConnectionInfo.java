/*
 * Names the active network's transport for scripts, reading ConnectivityManager through the
 * Engine's context.
 */
package com.uzmap.pkg.uzcore.net.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdavex.Engine;

public class ConnectionInfo {

    /** "none", "wifi", "ethernet", "mobile" or "unknown" */
    public static String getType() {
        ConnectivityManager cm = (ConnectivityManager) Engine.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both lead to none, as does a network that exists
        // but is not connected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // Other transports, such as Bluetooth or VPN, report unknown.
            default:
                return "unknown";
        }
    }
}
