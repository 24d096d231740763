package com.evdavex.icons;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdavex.Engine;
import com.evdavex.io.StringUtils;
import com.evdavex.log.Logger;
import com.evdavex.sdk.WebShare;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Manage UserAgent information
 */
public class UserAgent {

    private static String globalUserAgent;

    private static List<String> extraAgents = new ArrayList<String>();

    private static String cachedUserAgent = null;

    private static Hashtable<String, String> webViewAgents = new Hashtable<String, String>();

    private final static String defaultUserAgent = "Mozilla/5.0 "
            + "(Linux; Android "
            + Build.VERSION.RELEASE
            + "; "
            + Build.MODEL
            + " Build/"
            + Build.ID
            + "; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 Mobile Safari/537.36";

    /**
     * Storage UserAgent
     *
     * @param webView indicate WebView instance
     */
    public static void applyUserAgent(WebView webView) {
        String agent = getUserAgentForWebView(webView);
        storeWebViewAgent(webView, agent);
    }

    /**
     * Append specific UserAgent pattern after UserAgent
     *
     * @param webView webView indicate WebView instance
     * @param agent   the special agent
     */
    public static void appendUserAgent(WebView webView, String agent) {
        if (webView == null) {
            Logger
                    .warn("appendUserAgentForWebView method in, but WebView is null.");
            return;
        }

        WebSettings settings = webView.getSettings();
        String oldAgent = settings.getUserAgentString();

        if (StringUtils.isEmpty(oldAgent)) {
            oldAgent = getDefaultUserAgent();
        }

        if (!oldAgent.contains(agent)) {
            oldAgent = oldAgent + " " + agent;
        }

        // apply new value
        storeWebViewAgent(webView, oldAgent);
    }

    /**
     * Set app global UserAgent
     */
    public static void setGlobalUserAgent(String value) {
        globalUserAgent = value;
    }

    /**
     * Whether application's UserAgent or WebView exists separately assigned or
     * not
     */
    public static boolean hasUserAgentOverride() {
        return extraAgents.size() > 0 || globalUserAgent != null;
    }

    /**
     * Returns the default application UserAgent
     */
    public static final String getGlobalUserAgent2() {
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }

        String userAgent = globalUserAgent;

        if (userAgent == null) {
            userAgent = getDefaultUserAgent();

            // append extra UserAgent
            for (String agent : extraAgents) {
                if (!userAgent.contains(agent)) {
                    userAgent = userAgent + " " + agent;
                }
            }
        }

        cachedUserAgent = userAgent;

        return userAgent;
    }

    /**
     * Returns the UserAgent for specific WebView
     *
     * @param webView indicate WebView instance
     */
    public static final String getUserAgentForWebView(WebView webView) {
        if (webView == null) {
            Logger
                    .warn("getUserAgentForWebView method in, but WebView is null. "
                            + "return getGlobalUserAgent()");
            return getGlobalUserAgent2();
        }

        WebSettings webSettings = webView.getSettings();
        String webViewAgent = webSettings.getUserAgentString();

        if (StringUtils.isEmpty(webViewAgent)) {
            webViewAgent = getDefaultUserAgent();
        }

        // append extra UserAgent
        if (extraAgents.size() > 0) {
            for (String agent : extraAgents) {
                if (!webViewAgent.contains(agent)) {
                    webViewAgent = webViewAgent + " " + agent;
                }
            }
            return webViewAgent;
        }

        // set to global?
        if (globalUserAgent != null) {
            webViewAgent = globalUserAgent;
        }

        return webViewAgent;
    }

    /**
     * Set UserAgent for specific WebView
     *
     * @param webView   specific WebView instance
     * @param userAgent the UserAgent to set
     */
    public static void setUserAgentForWebView(WebView webView,
                                              String userAgent) {
        if (webView == null) {
            Logger
                    .warn("setUserAgentForWebView method in, but WebView is null.");
            return;
        }

        // append extra UserAgent
        String finalAgent = userAgent;
        if (extraAgents.size() > 0 && userAgent != null) {
            for (String agent : extraAgents) {
                if (!finalAgent.contains(agent)) {
                    finalAgent = finalAgent + " " + agent;
                }
            }
        }

        storeWebViewAgent(webView, finalAgent);
    }

    /**
     * Append extra key-value to all the application agents
     *
     * @param agent the key-value pair to appended
     */
    public static void addExtraAgent(String agent) {
        if (!StringUtils.isEmpty(agent)) {
            extraAgents.add(agent);
        }
    }

    /**
     * Retrieve the default UserAgent for system
     *
     * @return the default UserAgent string value
     */
    private static String getDefaultUserAgent() {

        //first try if get default user agent from webkit
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(Engine.getContext());
            } catch (Exception e) {
            }
        }

        return defaultUserAgent;
    }

    public static final String getUserAgentForTag(String webViewTag) {
        if (StringUtils.isEmpty(webViewTag)) {
            return getGlobalUserAgent2();
        }

        String windowId = WebShare
                .revertWebviewTag(webViewTag);

        String userAgent = webViewAgents.get(windowId);

        if (userAgent == null) {
            userAgent = getGlobalUserAgent2();
        }

        return userAgent;
    }

    public static final void removeWebViewAgent(WebView webView) {
        String windowId = WebShare.makeWebviewTag(webView);
        webViewAgents.remove(windowId);
    }

    /**
     * Store UserAgent for WebView
     *
     * @param webView   specific WebView instance
     * @param userAgent the UserAgent to apply
     */
    private static void storeWebViewAgent(WebView webView, String userAgent) {
        // set new UserAgent
        webView.getSettings().setUserAgentString(userAgent);

        String webViewTag = WebShare.makeWebviewTag(webView);
        webViewAgents.put(webViewTag, userAgent);
    }


}
