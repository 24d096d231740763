/*
 * Turns numbered native-API requests from a page's web view into window, frame, storage, file,
 * network and device actions, and answers numbered system-info queries. Each handler wraps the
 * JSON payload in a call object on the calling thread, then posts any view or window work through
 * the host's runOnUiThread. Inside the posted task it checks again that the host is active,
 * usually by way of getWindowController or getFrameHost, which return null otherwise. Results
 * reach the page in one of two ways: returned from dispatchAction as a ModuleResult, or sent later
 * through the call object's success or error callback. The cache settings, the open action sheet
 * and the sent-HTTP flag are shared across calls, and release cancels that web view's requests.
 */
package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.evdavex.SdkInfo;
import com.evdavex.base.display.ScreenSecurity;
import com.evdavex.base.store.MemoryStore;
import com.evdavex.app.widget.actionsheet.ActionSheetDialog;
import com.evdavex.base.ui.sheet.SheetData;
import com.evdavex.base.ui.sheet.SheetStyle;
import com.evdavex.core.app.ContextUtils;
import com.evdavex.core.engine.AppEngine;
import com.evdavex.core.engine.CookieStore;
import com.evdavex.core.permission.PermissionCallback;
import com.evdavex.core.permission.PermissionManager;
import com.evdavex.core.permission.PermissionResult;
import com.evdavex.io.IoUtils;
import com.evdavex.core.util.KeyUtils;
import com.evdavex.core.util.PathUtils;
import com.evdavex.io.StringUtils;
import com.evdavex.log.Logger;
import com.evdavex.extension.RecordingHelper;
import com.evdavex.extension.RecordingRequest;
import com.evdavex.runtime.files.PathConfig;
import com.evdavex.sdk.WebShare;
import com.uzmap.pkg.debugui.WifiDebugFloatView;
import com.uzmap.pkg.platform.device.BadgeUtils;
import com.uzmap.pkg.platform.device.CertificateManager;
import com.uzmap.pkg.platform.device.DeviceInfo;
import com.uzmap.pkg.platform.device.ScreenUtils;
import com.uzmap.pkg.platform.device.ThemeUtils;
import com.uzmap.pkg.uzapp.DataProvider;
import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.FrameStateCallback;
import com.uzmap.pkg.uzcore.ResultCallback;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UrlResolver;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.WebNavigator;
import com.uzmap.pkg.uzcore.bundle.ArrayBundle;
import com.uzmap.pkg.uzcore.external.DialogHelper;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.external.ToastConfig;
import com.uzmap.pkg.uzcore.header.HeaderConfig;
import com.uzmap.pkg.uzcore.header.NotificationBar;
import com.uzmap.pkg.uzcore.header.PageBars;
import com.uzmap.pkg.uzcore.net.state.ConnectionInfo;
import com.uzmap.pkg.uzcore.storage.CacheUtils;
import com.uzmap.pkg.uzcore.storage.FileSystem;
import com.uzmap.pkg.uzcore.storage.LocalStorage;
import com.uzmap.pkg.uzcore.uzmodule.CertificateEntry;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.PageInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.calls.AnimationCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.BasicCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.DialogCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.EvalScriptCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.FrameAction;
import com.uzmap.pkg.uzcore.uzmodule.calls.FrameGroupCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.FrameOpenCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.FrameWindowCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.HttpCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.KeyValueCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.LayerCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.MessageCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.ModuleListener;
import com.uzmap.pkg.uzcore.uzmodule.calls.PendingAction;
import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;
import com.uzmap.pkg.uzcore.uzmodule.calls.SensorCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.TransitionCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.VisibilityCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WebFrameCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WidgetCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WindowCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WindowFrameCall;
import com.uzmap.pkg.uzcore.widget.WidgetEntry;
import com.uzmap.pkg.uzcore.widget.WidgetRegistry;
import com.uzmap.pkg.uzcore.window.FrameHost;
import com.uzmap.pkg.uzcore.window.WindowController;
import com.uzmap.pkg.uzcore.window.WindowInfo;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;
import com.uzmap.pkg.uzkit.fineHttp.RequestParam;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps one dispatcher per web view; every handler builds its call objects against that web view
 * and its host.
 */
class ModuleDispatcher {

    /**
     * Helper that carries the device, file, sensor and activity-result work; release() and
     * handleActivityResult pass through to it.
     */
    private SystemHelper mHelper;
    /**
     * Shared navigator for this context, used for whole-screen actions such as orientation, full
     * screen, widgets and reload.
     */
    private WebNavigator mFrameMgr;
    private RecordingHelper mRecordingHelper;
    /**
     * Set to true after the first sendHttpRequest; release() cancels tagged requests only when
     * this is true.
     */
    private boolean mHasHttpReq = false;
    private Context mContext;
    private UzWebView webView;
    private ModuleHost mOwner;
    /**
     * Cache flag and directory come from setCacheParams and are handed to each prepare() call;
     * before that call they are false and null.
     */
    private boolean cacheEnabled;
    /**
     * Holds the action sheet while it is showing; showActionSheet ignores new requests until the
     * item-click handler clears it.
     */
    private ActionSheetDialog actionSheet;
    private String cacheDir;

    /**
     * Takes the host's context once here; the recording helper is bound to the web view's
     * controller as it is at construction time.
     */
    public ModuleDispatcher(UzWebView wv, ModuleHost owner) {
        webView = (UzWebView) wv;
        mOwner = owner;
        mContext = owner.context();
        mHelper = new SystemHelper(owner);
        mRecordingHelper = new RecordingHelper(owner, webView.getController());
        mFrameMgr = WebNavigator.getInstance(mContext);
    }

    /**
     * Resolves the group's URLs against the current page and the cache settings on the calling
     * thread, then adds the group on the UI thread. Nothing happens if the host has gone inactive
     * by then.
     */
    private void addFrame(final String payload) {
        final FrameGroupCall call = new FrameGroupCall(payload, webView);
        call.setBaseUrl(webView.getPageUrl());
        call.prepare(cacheEnabled, cacheDir, getWidgetInfo());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.addFrameGroup(webView, call);
            }
        });
    }

    /**
     * Removes a frame group; unlike addFrame, the call is not prepared, because no URLs need
     * resolving.
     */
    private void removeFrame(final String args) {
        final FrameGroupCall call = new FrameGroupCall(args, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
               q.removeFrameGroup(webView, call);
            }
        });
    }

    /**
     * Prepares the call the same way as addFrame, so updated group pages resolve against the same
     * base URL and cache directory.
     */
    private void updateFrame(final String args) {
        final FrameGroupCall call = new FrameGroupCall(args, webView);
        call.setBaseUrl(webView.getPageUrl());
        call.prepare(cacheEnabled, cacheDir, getWidgetInfo());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.updateFrameGroup(webView, call);
            }
        });
    }

    private void deleteFrame(final String payload) {
        final FrameGroupCall call = new FrameGroupCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.deleteFrameGroup(webView, call);
            }
        });
    }

    /**
     * A cancelled call is dropped before any UI work is queued. The host is checked again on the
     * UI thread before evaluating.
     */
    private void execScript(final String payload) {
        final EvalScriptCall call = new EvalScriptCall(payload, webView);
        if (call.isCancelled()) {
            return;
        }
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                webView.evalScript(call);
			}
        });
    }

    /**
     * Same parsing and cancel check as execScript. The posted task evaluates asynchronously
     * without checking the host again.
     */
    private void execScriptAsync(final String payload) {
        final EvalScriptCall call = new EvalScriptCall(payload, webView);
        if (call.isCancelled()) {
            return;
        }
        runOnUi(new Runnable() {

            @Override
            public void run() {
                webView.evalScriptAsync(call);
            }
        });
    }

    /**
     * Passes false as the second flag; showWebViewAboveAll uses the same call with true.
     */
    private void showWebView(final String payload) {
        final VisibilityCall call = new VisibilityCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                webView.showPage(call, false);
			}
        });
    }

    private void hideWebView(final String args) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                webView.hidePage();
            }
        });
    }

    private void restoreWebView(final String payload) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                webView.restorePage();
            }
        });
    }

    private void clearLegacyHook(final String payload) {

    }

    private void resetLegacyHook(final String params) {

    }

    private void unusedHook(final String params) {

    }

    /**
     * Parses the message on the calling thread and leaves delivery to the helper on the UI thread.
     */
    private void sendMessage(final String args) {
        final MessageCall call = new MessageCall(args, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                mHelper.sendMessage(webView, call);
            }
        });
    }

    private void noOpHook(final String input) {

    }

    /**
     * Shows an alert; the third DialogCall argument is 0 here, 1 for the confirm and 2 for the
     * prompt in the two methods below.
     */
    private void startExternalTask(final String payload) {
        final DialogCall call = new DialogCall(payload, webView, 0);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                DialogHelper.showAlert(call);
            }
        });
    }

    private void pauseExternalTask(final String payload) {
        final DialogCall call = new DialogCall(payload, webView, 1);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                DialogHelper.showConfirm(call);
            }
        });
    }

    private void stopExternalTask(final String payload) {
        final DialogCall call = new DialogCall(payload, webView, 2);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                DialogHelper.showPrompt(call);
            }
        });
    }

    private void setFrameTransition(final String input) {
        final TransitionCall call = new TransitionCall(input, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.setTransition(call);
            }
        });
    }

    private void resetFrame(final String args) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.resetFrame();
            }
        });
    }

    /**
     * A missing url gets an error reply and nothing is stored. A missing cookie is stored as an
     * empty string, so {"url":"u"} sets "" for u.
     */
    private void setCookie(final String payload) {
        final BasicCall call = new BasicCall(payload, webView);
        String url = call.optString("url", null);
        String cookie = call.optString("cookie", null);
        if (url == null) {
            call.error(null, true);
            return;
        }
        if (cookie == null) {
            cookie = "";
        }
        CookieStore.getInstance().setCookie(url, cookie);
        call.success(null, true);
    }

    /**
     * A JSON null value is turned into Java null before it is stored, so the store never holds
     * JSONObject.NULL.
     */
    private void setStoredValue(final String input) {
        final KeyValueCall call = new KeyValueCall(input, webView);
        Object value = call.value;
        if (value == JSONObject.NULL) {
            value = null;
        }
        MemoryStore.getInstance().put(call.key, value);
        call.success(null, true);
    }

    /**
     * When async() is true the stored value is returned to dispatchAction's caller as it is.
     * Otherwise it is sent as {"value": v} through success and null is returned.
     */
    private ValueResult getStoredValue(final String input) {
        final KeyValueCall cb = new KeyValueCall(input, webView);
        Object cached = MemoryStore.getInstance().get(cb.key);
        if (cb.async()) {
            return new ValueResult(cached);
        }
        ParamMap pm = new ParamMap();
        pm.put("value", cached);
        cb.success(pm.toJsonObject(), true);
        return null;
    }

    private void removeStoredValue(final String input) {
        final KeyValueCall call = new KeyValueCall(input, webView);
        MemoryStore.getInstance().remove(call.key);
        call.success(null, true);
    }

    /**
     * Stores the value as text, so 5 becomes "5"; a missing or JSON-null value is stored as null.
     * No callback reply is sent.
     */
    private void setLocalValue(final String payload) {
        UZModuleContext call = new UZModuleContext(payload, webView);
        String key = call.optString("key");
        Object value = call.opt("value");
        LocalStorage.getInstance().putItem(null, key, value == null || value == JSONObject.NULL ? null : value.toString());
    }

    /**
     * Builds a KeyValueCall but reads the key again with optString, and always returns the item
     * directly rather than through a callback.
     */
    private ValueResult getLocalValue(final String input) {
        UZModuleContext call = new KeyValueCall(input, webView);
        String key = call.optString("key");
        Object val = LocalStorage.getInstance().getItem(null, key);
        return new ValueResult(val);
	}

    /**
     * Returns null when the host is inactive. A missing secret becomes "", then follows the same
     * async-or-callback split as getStoredValue.
     */
    private ValueResult getSecureValue(final String s) {
        if (!isHostAlive()) {
            return null;
        }
        final KeyValueCall call = new KeyValueCall(s, webView);
        String key = call.key;
        String secureValue = mOwner.getSecureValue(key);
        if (secureValue == null) {
            secureValue = "";
        }
        if (call.async()) {
            return new ValueResult(secureValue);
        }
        ParamMap pm = new ParamMap();
        pm.put("value", secureValue);
        call.success(pm.toJsonObject(), true);
        return null;
    }

    /**
     * With true, the widget's own download directory is used. With false, the path is the external
     * cache root followed by "Download/".
     */
    private String getDownloadDir(boolean external) {
        if (external) {
            String wgtId = getWidgetInfo().id;
            return FileSystem.getInstance().getDownloadDir(wgtId);
        }
        return FileSystem.getInstance().getExternalCacheRoot() + "Download/";
    }

    /**
     * If there is no owner, the runnable is dropped without running.
     */
    private void runOnUi(Runnable runnable) {
        if (mOwner != null) {
            mOwner.runOnUiThread(runnable);
        }
    }

    /**
     * The live-preview form builds a PageBars call and passes animation type 3; the plain form
     * passes 0. An empty name gets the default window name. While the engine is locked, only calls
     * that set allowWhenLocked go on. The call is prepared before it is posted, and the controller
     * opens it on the UI thread.
     */
    private void openWindow(final String payload, boolean livePreview) {
        if (Logger.enabled) {
            Logger.log("native openWin in AppEngine.locked: " + AppEngine.isLocked());
        }
        int animType = 0;
        final WindowCall call;
        if (livePreview) {
            animType = 3;
            call = new PageBars(payload, webView);
        } else {
            call = new WindowCall(payload, webView, false);
        }
        if (StringUtils.isEmpty(call.name)) {
            call.name = WindowCall.defaultName();
        }
        if (AppEngine.isLocked() && !call.allowWhenLocked) {
            return;
        }
        final int finalAnimType = animType;
        call.setBaseUrl(webView.getPageUrl());
        call.prepare(cacheEnabled, cacheDir, getWidgetInfo());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.open(finalAnimType, webView, call);
            }
        });
    }

    /**
     * The result callback comes from the call only when the "animation" key holds a non-null
     * value; otherwise null goes to the navigator.
     */
    private void showFrameWithAnimation(final String payload) {
        final AnimationCall call = new AnimationCall(payload, webView, false);
        final ResultCallback callBack = call.isNull("animation") ? null : call.getAnimation();
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                mFrameMgr.showWithAnimation(true, callBack);
            }
        });
    }

    /**
     * Reads the payload here; the helper carries out the action on the UI thread.
     */
    private void performSystemAction(final String payload) {
        final BasicCall payloadReader = new BasicCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                mHelper.performSystemAction(payloadReader);
            }
        });
    }

    /**
     * Only one sheet at a time: a second request while actionSheet is set is ignored and gets no
     * reply. Style and data are parsed before posting.
     */
    private void showActionSheet(final String payload) {
        if (actionSheet != null) {
            return;
        }
        final BasicCall uzcd = new BasicCall(payload, webView);
        final SheetStyle style = DialogParser.parseStyle(uzcd.optJSONContext("style"));
        final SheetData data = DialogParser.parseData(uzcd.getJSONContext());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                actionSheet = new ActionSheetDialog(mContext) {

                    @Override
                    public void onItemClick(DialogInterface dialog, int which) {
                        ParamMap pm = new ParamMap();
                        // Item indices start at 0, so the first item is reported as buttonIndex 1.
                        pm.put("buttonIndex", which + 1);
                        uzcd.success(pm.toJsonObject(), true);
                        // Clearing the field here is what lets the next showActionSheet request
                        // through.
                        actionSheet = null;
                    }
                };
                actionSheet.setStyle(style);
                actionSheet.setData(data);
                // On Lollipop and later, create() is called before show().
                if (DeviceInfo.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    actionSheet.create();
				}
                actionSheet.show();
            }
        });

    }

    /**
     * If caching is disabled, it replies success at once. Otherwise the web view cache is cleared
     * on the UI thread, and the file cache is cleared by a task that replies success in
     * onComplete. A missing timeThreshold is passed as -1.
     */
    private void clearCache(final String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        if (CacheUtils.isCacheDisabled()) {
            uzcd.success(null, true);
            return;
        }
        final String type = uzcd.optString("type", null);
        final float timeThresh = (float) uzcd.optDouble("timeThreshold", -1d);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (webView != null) {
                    webView.clearCache(true);
                }
            }
        });
        // The widget id stays null when the host is inactive, since getWidgetInfo then returns
        // null.
        String widgetId = null;
        if (getWidgetInfo() != null) {
            widgetId = getWidgetInfo().id;
        }
        CacheUtils.ClearCacheTask clearTask = new CacheUtils.ClearCacheTask(widgetId) {

            @Override
            public void onComplete() {
                uzcd.success(null, true);
            }
        };
        clearTask.configure(type, timeThresh);
        clearTask.start();
    }

    /**
     * Duration defaults to 2000. The text comes from "msg", or from "title" when "msg" is null or
     * absent. The location is parsed from "location" with 0 as the fallback.
     */
    private void showToast(final String payload) {
        final BasicCall uzcd = new BasicCall(payload, webView);
        boolean global = uzcd.optBoolean("global");
        final ToastConfig.Options wrap = new ToastConfig.Options(global);
        wrap.duration = uzcd.optInt("duration", 2000);
        wrap.message = uzcd.optString(uzcd.isNull("msg") ? "title" : "msg");
        wrap.location = ValueParser.parse(uzcd.optString("location"), 0);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.showToast(wrap);
            }
        });
    }

    /**
     * Duration defaults to 5000, and an icon path is resolved to a real path only when given. If
     * preventDefault is set, a click sends {"type":"click"} to the page and returns true.
     * Otherwise onClick returns false.
     */
    private void showNotification(String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        int duration = uzcd.optInt("duration", 5000);
        String icon = uzcd.optString("iconPath", null);
        final boolean preventDefault = uzcd.optBoolean("preventDefault", false);
        if (icon != null) {
            icon = uzcd.makeRealPath(icon);
        }
        final String finalIcon = icon;
        final NotificationBar.Data notifyData = new NotificationBar.Data(duration) {

            @Override
            public boolean onClick() {
                if (this.preventDefault) {
                    ParamMap pm = new ParamMap();
                    pm.put("type", "click");
                    // Passes false as the second flag, as the repeating state listener does, while
                    // one-shot replies elsewhere pass true.
                    uzcd.success(pm.toJsonObject(), false);
                    return true;
                }
                return false;
            }
        };
        notifyData.iconPath = finalIcon;
        notifyData.preventDefault = preventDefault;
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.showNotification(notifyData);
            }
        });
    }

    /**
     * Connects at once on the calling thread, not through runOnUi, using the current widget's id.
     */
    private void startBackgroundService(String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        WifiDebugFloatView.getInstance(ContextUtils.toActivity(mContext))
                .connect(uzcd, getWidgetInfo().id);
    }

    /**
     * Always disconnects; the view is also detached only when stopService is true.
     */
    private void stopBackgroundService(String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        final boolean stop = uzcd.optBoolean("stopService", false);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WifiDebugFloatView floatView = WifiDebugFloatView.getInstance(ContextUtils.toActivity(mContext));
                floatView.disconnect();
                if (stop) {
                    floatView.detach();
                }
            }
        });

    }

    /**
     * Icon paths change only when both connect and disconnect paths are non-empty. outOfBounds
     * defaults to 0 and scale to 3. The background view is created only if it is not already
     * shown.
     */
    private void configureBackgroundService(String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WifiDebugFloatView floatView = WifiDebugFloatView.getInstance(ContextUtils.toActivity(mContext));
                String inUrl = uzcd.optString("connectIconPath");
                String outUrl = uzcd.optString("disconnectIconPath");
                int alpha = uzcd.optInt("outOfBounds", 0);
                int scale = uzcd.optInt("scale", 3);
                if (!StringUtils.isEmpty(inUrl) && !StringUtils.isEmpty(outUrl)) {
                    inUrl = uzcd.makeRealPath(inUrl);
                    outUrl = uzcd.makeRealPath(outUrl);
                    floatView.setUrls(inUrl, outUrl);
                }
                floatView.setEdgeMarginDip(alpha);
                floatView.setScaleMode(scale);
                if (!floatView.isShown()) {
                    floatView.createBackground();
				}
            }
        });

    }

    private void hideBackgroundService(String payload) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WifiDebugFloatView floatView = WifiDebugFloatView.getInstance(ContextUtils.toActivity(mContext));
                floatView.detach();
            }
        });

    }

    /**
     * Sensor registration and removal go straight to the helper without being posted here.
     */
    private void registerSensor(String payload) {
        final SensorCall sensorCall = new SensorCall(payload, webView);
        mHelper.registerSensor(sensorCall);
    }

    private void unregisterSensor(String payload) {
        final SensorCall sensorCall = new SensorCall(payload, webView);
        mHelper.unregisterSensor(sensorCall);
    }

    /**
     * The orientation string is parsed on the calling thread with 9 as the fallback value, and the
     * navigator applies it on the UI thread.
     */
    private void setOrientation(String payload) {
        BasicCall opt = new BasicCall(payload, webView);
        String orientation = opt.optString("orientation");
        final int optionCode = ValueParser.parse(orientation, 9);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                mFrameMgr.setOrientation(optionCode);
			}
        });
    }

    /**
     * Enable and disable differ only in the flag passed to setBounces.
     */
    private void enableBounce(String payload) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.setBounces(webView, true);
            }
        });
    }

    private void disableBounce(String payload) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.setBounces(webView, false);
			}
        });
    }

    /**
     * A missing keepOn reads as false. The posted task does not check whether the host is active.
     */
    private void setKeepScreenOn(String payload) {
        BasicCall op = new BasicCall(payload, webView);
        final boolean keepOn = op.optBoolean("keepOn");
        runOnUi(new Runnable() {

            @Override
            public void run() {
                mFrameMgr.setKeepScreenOn(keepOn);
            }
        });
    }

    /**
     * With query true, it only reports whether switching to frameName is possible. Otherwise it
     * switches. Both cases reply {"status": bool} on the UI thread.
     */
    private void queryFrame(String payload) {
        final BasicCall uzcdn = new BasicCall(payload, webView);
        final String frameName = uzcdn.optString("frameName");
        final boolean query = uzcdn.optBoolean("query", false);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                FrameHost host = getFrameHost();
                if (host == null) {
                    return;
                }
                if (query) {
                    boolean status = host.canSwitchToFrame(frameName, webView);
                    ParamMap pm = new ParamMap();
                    pm.put("status", status);
                    uzcdn.success(pm.toJsonObject(), true);
                } else {
                    boolean status = host.switchToFrame(frameName, webView);
                    ParamMap pm = new ParamMap();
                    pm.put("status", status);
                    uzcdn.success(pm.toJsonObject(), true);
				}
            }
        });
    }


    /**
     * The query form runs on the calling thread and returns right away, with no reply if there is
     * no host. The closing form is posted to the UI thread and replies with the status of the
     * close.
     */
    private void closeFrameByName(String payload) {
        final BasicCall uzcdn = new BasicCall(payload, webView);
        final String frameName = uzcdn.optString("frameName");
        boolean query = uzcdn.optBoolean("query", false);
        if (query) {
            FrameHost host = getFrameHost();
            if (host == null) {
                return;
            }
            boolean status = host.canCloseFrame(frameName, webView);
            ParamMap pm = new ParamMap();
            pm.put("status", status);
            uzcdn.success(pm.toJsonObject(), true);
            return;
        }
        runOnUi(new Runnable() {

            @Override
            public void run() {
                FrameHost host = getFrameHost();
                if (host == null) {
                    return;
                }
                boolean status = host.closeFrame(frameName, webView);
                ParamMap pm = new ParamMap();
                pm.put("status", status);
                uzcdn.success(pm.toJsonObject(), true);
			}
        });

    }

    /**
     * Hands the parsed call to the navigator on the UI thread.
     */
    private void sendFrameStyle(String payload) {
        final EvalScriptCall ev = new EvalScriptCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                mFrameMgr.applyFrameStyle(webView, ev);
            }
        });
    }

    /**
     * A missing appBundle counts as not installed. The result is returned or sent as {"installed":
     * bool}, following the async split.
     */
    private ValueResult checkAppInstalled(String payload) {
        BasicCall uzcdn = new BasicCall(payload, webView);
        String appBundle = uzcdn.optString("appBundle", null);
        boolean installed = false;
        if (appBundle != null) {
            installed = UZCoreUtil.appExist(appBundle);
        }
        if (uzcdn.async()) {
            return new ValueResult(installed);
        }
        ParamMap pm = new ParamMap();
        pm.put("installed", installed);
        uzcdn.success(pm.toJsonObject(), true);
        return null;
    }

    /**
     * focus defaults to true; name and inputId stay null when absent.
     */
    private void focusInput(String payload) {
        final BasicCall input = new BasicCall(payload, webView);
        final String frameName = input.optString("name", null);
        final boolean focus = input.optBoolean("focus", true);
        final String callbackId = input.optString("inputId", null);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController winCtrl = getWindowController();
                if (winCtrl == null) return;
                winCtrl.focusInput(webView, frameName, focus, callbackId);
            }
        });

    }

    private void setKeyboardOptions(String payload) {
        final BasicCall opt = new BasicCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                mHelper.setKeyboardOptions(webView, opt);
            }
        });
    }

    /**
     * The start request goes straight to the recording helper; queryRecording returns that
     * helper's result unchanged.
     */
    private void startRecording(String payload) {
        final RecordingRequest r = new RecordingRequest(payload, webView);
        mRecordingHelper.start(r);
    }

    private ModuleResult queryRecording(String payload) {
        final RecordingRequest r = new RecordingRequest(payload, webView);
        return mRecordingHelper.query(r);
    }

    /**
     * Returns ValueResult.empty() when there is no frame host. Otherwise it returns the header
     * config's value, or HeaderConfig.defaultValue() when the host has no header.
     */
    private ValueResult getConnectionType(String payload) {
        FrameHost host = getFrameHost();
        if (host == null) {
            return ValueResult.empty();
        }
        HeaderConfig config = host.getHeader();
        return new ValueResult(config != null ? config.toValue() : HeaderConfig.defaultValue());
    }

    /**
     * Returns true only when the controller consumes the key code. dispatchAction ignores this
     * return value.
     */
    private Object handleKeyEvent(String payload) {
        if (!isHostAlive()) {
            return false;
        }
        BasicCall uzcd = new BasicCall(payload, webView);
        int keyCode = uzcd.optInt("keyCode");
        WindowController q = getWindowController();
        if (q != null && q.handleKeyEvent(webView, keyCode)) {
            return true;
        }
        return false;
    }

    private void addLayer(String input) {
        final LayerCall layer = new LayerCall(input, webView);
        mHelper.addLayer(layer);
    }

    /**
     * Resolves the URL against the widget and tags the request with this web view's tag, so
     * release() can cancel it later. It marks mHasHttpReq once the request is handed to the
     * client.
     */
    private void sendHttpRequest(String input) {
        HttpCall ht = new HttpCall(input, webView);
        RequestParam req = new RequestParam(ht.getJSONContext());
        req.makeRealUrl(getWidgetInfo());
        req.bindViewTag(WebShare.makeWebviewTag(webView));
        req.setNeedErrorInfo(true);
        APICloudHttpClient.instance().execute(req, ht);
        mHasHttpReq = true;
    }

    /**
     * An empty or missing tag does nothing. Otherwise the per-web-view tag is put in front, so the
     * name given by the page matches the tag sendHttpRequest bound.
     */
    private void cancelHttpRequest(String payload) {
        BasicCall uzcdn = new BasicCall(payload, webView);
        String tag = uzcdn.optString("tag", null);
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        tag = WebShare.makeWebviewTag(webView) + tag;
        APICloudHttpClient.instance().cancel(tag);
    }

    /**
     * When "cache" is absent or null, caching is switched on. The default save path depends on the
     * helper's storage choice, through getDownloadDir.
     */
    private void downloadFile(String input) {
        boolean external = mHelper.useWidgetStorage(null, false);
        HttpCall extra = new HttpCall(input, webView);
        RequestParam req = new RequestParam(extra.getJSONContext());
        if (extra.isNull("cache")) {
            req.cache = true;
        }
        req.setAsDownloadRequest(true);
        req.setDefaultSavePath(getDownloadDir(external));
        req.makeRealUrl(getWidgetInfo());
        APICloudHttpClient.instance().execute(req, extra);
    }

    private void cancelDownload(String payload) {
        BasicCall uzcdn = new BasicCall(payload, webView);
        // The URL is turned into the same key form the client uses for downloads before it is
        // cancelled on the UI thread.
        String mUrl = KeyUtils.toKey((Object) uzcdn.optString("url"));
        runOnUi(new Runnable() {
            @Override
            public void run() {
                APICloudHttpClient.instance().cancelDownload(mUrl);
            }
        });
    }

    /**
     * A call that is not ready does nothing. perform() runs only when tryHandle() reports that it
     * did not handle the action.
     */
    private void performPendingAction(String payload) {
        PendingAction action = new PendingAction(payload, webView);
        if (!action.isReady()) {
            return;
        }
        if (action.tryHandle()) {
            return;
        }
        action.perform();
    }

    /**
     * A type of 1 sets the helper's flag; any other value, including the fallback 0, clears it.
     */
    private void callPhone(String payload) {
        UZModuleContext callContext = new BasicCall(payload, webView);
        String phoneNumber = callContext.optString("number");
        int type = ValueParser.parse(callContext.optString("type"), 0);
        mHelper.callPhone(phoneNumber, 1 == type);
    }

    private void sendSms(String payload) {
        BasicCall callContext = new BasicCall(payload, webView);
        mHelper.sendSms(callContext);
    }

    private void openMailCompose(String payload) {
        UZModuleContext callContext = new BasicCall(payload, webView);
        mHelper.openMailCompose(callContext);
    }

    /**
     * An empty path is passed on as "". A result that has a "code" key is an error: async callers
     * get "", others get an error callback. On success async callers get only the "data" text,
     * others get the whole result. charset defaults to UTF-8.
     */
    private ValueResult readFile(String path) {
        UZModuleContext uzcd = new BasicCall(path, webView);
        String filePath = uzcd.optString("path");
        String charset = uzcd.optString("charset", "UTF-8");

        String realPath = StringUtils.isEmpty(filePath) ? "" : mOwner.makeRealPath(filePath);
        JSONObject jso = mHelper.readFile(realPath, charset);
        if (jso.has("code")) {
            if (uzcd.async()) {
                return new ValueResult("");
            }
            uzcd.error(null, jso, true);
            return null;
        }
        if (uzcd.async()) {
            String data = jso.optString("data");
            return new ValueResult(data);
        }
        uzcd.success(jso, true);
        return null;
    }

    private void writeFile(String path) {
        UZModuleContext uzcd = new BasicCall(path, webView);
        String filePath = uzcd.optString("path");
        JSONObject result = null;
        String realPath = mOwner.makeRealPath(filePath);
        if (StringUtils.isEmpty(realPath)) {
            ParamMap pm = new ParamMap();
            pm.put("status", false);
            pm.put("msg", "path can not be empty");
            result = pm.toJsonObject();
        } else if (!realPath.contains("android_asset")) {
            String data = uzcd.optString("data");
            boolean append = uzcd.optBoolean("append", false);
            result = mHelper.writeFile(realPath, data, append);
        } else {
            ParamMap pm = new ParamMap();
            pm.put("status", false);
            pm.put("msg", "path is readonly");
            result = pm.toJsonObject();
        }
        uzcd.success(result, true);
    }

    private void deleteFile(String path) {
        BasicCall uzcd = new BasicCall(path, webView);
        mHelper.deleteFile(uzcd);
    }

    private void createDirectory(String payload) {
        BasicCall uzcd = new BasicCall(payload, webView);
        mHelper.createDirectory(uzcd);
    }

    private void copyFile(String path) {
        BasicCall uzcd = new BasicCall(path, webView);
        mHelper.copyFile(uzcd);
    }

    /**
     * Start, stop and refresh of the local server ignore the payload completely.
     */
    private void startLocalServer(String path) {
        mHelper.startLocalServer();
    }

    private void stopLocalServer(String path) {
        mHelper.stopLocalServer();
    }

    private void renameFile(String path) {
        BasicCall uzcd = new BasicCall(path, webView);
        mHelper.renameFile(uzcd);
    }

    private void refreshServer(String path) {
        mHelper.refreshServer();
    }

    private void zipFiles(String path) {
        BasicCall uzcd = new BasicCall(path, webView);
        mHelper.zipFiles(uzcd);
    }

    private void unzipFiles(String path) {
        BasicCall uzcd = new BasicCall(path, webView);
        mHelper.unzipFiles(uzcd);
    }

    private void getFileSize(String path) {
        BasicCall uzcd = new BasicCall(path, webView);
        mHelper.getFileSize(uzcd);
    }

    /**
     * Integer.MAX_VALUE marks each color as not given: it stays so when the key is null or the
     * string is empty. isDark stays null when "style" is absent; "dark" gives true and any other
     * value gives false.
     */
    private void setStatusBarStyle(String payload) {
        UZModuleContext uzcd = new BasicCall(payload, webView);
        int color = Integer.MAX_VALUE;
        if (!uzcd.isNull("color")) {
            String ss = uzcd.optString("color", "#000");
            if (!StringUtils.isEmpty(ss)) {
                color = StringUtils.parseColor(ss);
            }
        }
        int barColor = Integer.MAX_VALUE;
        if (!uzcd.isNull("navBarColor")) {
            String ss = uzcd.optString("navBarColor", "#FFF");
            if (!StringUtils.isEmpty(ss)) {
                barColor = StringUtils.parseColor(ss);
            }
        }
        int supportColor = Integer.MAX_VALUE;
        if (!uzcd.isNull("colorPrimary")) {
            String ss = uzcd.optString("colorPrimary", "#FFF");
            if (!StringUtils.isEmpty(ss)) {
                supportColor = StringUtils.parseColor(ss);
            }
        }
        Boolean isDark = null;
        if (!uzcd.isNull("style")) {
            String style = uzcd.optString("style", "light");
            isDark = "dark".equals(style);
        }
        mHelper.setStatusBarStyle(mContext, color, barColor, supportColor, isDark);
    }

    /**
     * When entering full screen while the parent view's top is above the status-bar height, focus
     * is cleared from the web view first.
     */
    private void setFullScreenMode(String payload) {
        UZModuleContext uzcd = new BasicCall(payload, webView);
        final boolean screenMode = uzcd.optBoolean("fullScreen");
        final boolean preserveNav = uzcd.optBoolean("optNav");
        runOnUi(new Runnable() {

            @Override
            public void run() {
                // The parent is checked for null before the cast, so a detached web view just
                // skips the focus step.
                if (screenMode && (webView.getParent() != null)
                        && ((View) webView.getParent()).getTop() < ScreenUtils.getStatusBarHeight(mContext)) {
                    webView.clearFocus();
                }
                mFrameMgr.setFullScreen(screenMode, preserveNav);
			}
        });
    }

    private void setScreenBrightness(String path) {
        BasicCall uzcd = new BasicCall(path, webView);
        mHelper.setScreenBrightness(uzcd);
    }

    private void playVideo(String payload) {
        UZModuleContext uzcd = new BasicCall(payload, webView);
        String url = uzcd.optString("url");
        if (StringUtils.isEmpty(url)) return;
        url = mOwner.makeRealPath(url);
        Intent intent = null;
        if (!url.startsWith("http")) {
            if (UrlResolver.isLocalFilePath(url)) {
                File file = new File(url);
                intent = new Intent(Intent.ACTION_VIEW);
                DataProvider.attachFile(mContext, intent, "video/*", file, false);
            } else if (!PathUtils.hasScheme(url)) {
                url = "file://" + url;
            }
        }
        // A null intent here means the file branch was not taken, so the URL string, which may now
        // have the file prefix, becomes the data URI.
        if (intent == null) {
            Uri uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
        }
        if (!UZCoreUtil.appExist(intent)) {
            ToastConfig.show("未找到播放程序!");
            return;
        }
        mOwner.startActivity(intent);
    }

    /**
     * Mirrors showFrameWithAnimation, but asks the navigator to hide.
     */
    private void hideFrameWithAnimation(String path) {
        final AnimationCall call = new AnimationCall(path, webView, false);
        final ResultCallback animation = call.isNull("animation") ? null : call.getAnimation();
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                mFrameMgr.hideWithAnimation(true, animation);
			}
        });
    }

    /**
     * Passes a null name and false to the navigator on the UI thread; dispatchAction calls this
     * without a payload.
     */
    private void closeCurrentFrame() {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                mFrameMgr.close((String) null, false);
			}
        });
    }

    /**
     * The type comes from the action code, so codes 113, 114, 115 and 117 each reach the frame
     * host with their own type.
     */
    private void dispatchEvent(int type, String payload) {
        final ScriptEvent event = new ScriptEvent(payload, webView);
        event.type = type;
        runOnUi(new Runnable() {

            @Override
            public void run() {
                FrameHost host = getFrameHost();
                if (host == null) {
                    return;
                }
                host.dispatchEvent(event);
			}
        });
    }

    /**
     * Registers the listener on the calling thread and returns false whatever happens;
     * dispatchAction discards the return value.
     */
    private Object setAppEventListener(String payload) {
        if (!isHostAlive()) {
            return false;
        }
        final ModuleListener call = new ModuleListener(payload, webView);
        WindowController q = getWindowController();
        if (q != null) {
            q.addEventListener(webView, call);
        }
        return false;
    }

    /**
     * The "bottom" key is read as the animation flag. The reply reports whether the web view
     * scrolled.
     */
    private void scrollToBottom(String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        final boolean animated = uzcd.optBoolean("bottom");
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                boolean success = webView.scrollPageDown(animated);
                ParamMap pm = new ParamMap();
                pm.put("scrolled", success);
                uzcd.success(pm.toJsonObject(), true);
			}
        });
    }

    private void scrollToTop(String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        final boolean animated = uzcd.optBoolean("top");
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                boolean success = webView.scrollPageUp(animated);
                ParamMap pm = new ParamMap();
                pm.put("scrolled", success);
                uzcd.success(pm.toJsonObject(), true);
			}
        });
    }

    private void scrollTo(String payload) {
        final UZModuleContext uzcd = new BasicCall(payload, webView);
        // Converts dip to pixels on the calling thread; the captured x and y are effectively
        // final, so the posted task can use them.
        int x = UZCoreUtil.dipToPix(uzcd.optInt("x"));
        int y = UZCoreUtil.dipToPix(uzcd.optInt("y"));
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                boolean success = webView.scrollToPosition(x, y);
                ParamMap pm = new ParamMap();
                pm.put("scrolled", success);
                uzcd.success(pm.toJsonObject(), true);
			}
        });
    }

    /**
     * Same conversion and reply as scrollTo, but moves by an offset instead of to a position.
     */
    private void scrollBy(String payload) {
        final BasicCall uzcd = new BasicCall(payload, webView);
        int x = UZCoreUtil.dipToPix(uzcd.optInt("x"));
        int y = UZCoreUtil.dipToPix(uzcd.optInt("y"));
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                boolean success = webView.scrollByOffset(x, y);
                ParamMap pm = new ParamMap();
                pm.put("scrolled", success);
                uzcd.success(pm.toJsonObject(), true);
            }
        });
    }

    private void setSoundConfig(String path) {
        UZModuleContext uzcd = new BasicCall(path, webView);
        mHelper.setSoundConfig(uzcd);
    }

    /**
     * Applies the secure flag on the calling thread; a missing "secure" clears it.
     */
    private void setSecureFlag(String payload) {
        BasicCall opt = new BasicCall(payload, webView);
        boolean secure = opt.optBoolean("secure", false);
        ScreenSecurity.setSecure(mContext, secure);
    }

    /**
     * A badge above 0 is set. Zero, a negative value or a missing value clears the badge.
     */
    private void setBadgeNumber(String payload) {
        BasicCall opt = new BasicCall(payload, webView);
        final int badge = opt.optInt("badge", 0);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (badge > 0) {
                    BadgeUtils.setBadge(mContext, badge);
                } else {
                    BadgeUtils.clearBadge(mContext);
                }
            }
        });
    }

    /**
     * The cache size, and the available and total space in the next two methods, are returned
     * directly or sent as {"size": n}, following the async split.
     */
    private ValueResult getCacheSize(String payload) {
        UZModuleContext uzcd = new BasicCall(payload, webView);
        long size = CacheUtils.getCacheSize(getWidgetInfo().id);
        if (uzcd.async()) {
            return new ValueResult(size);
        }
        ParamMap pm = new ParamMap();
        pm.put("size", size);
        uzcd.success(pm.toJsonObject(), true);
        return null;
    }

    private ValueResult getAvailableSpace(String path) {
        UZModuleContext uzcd = new BasicCall(path, webView);
        long space = UZCoreUtil.getAvailableSpace();
        if (uzcd.async()) {
            return new ValueResult(space);
        }
        ParamMap pm = new ParamMap();
        pm.put("size", space);
        uzcd.success(pm.toJsonObject(), true);
        return null;
    }

    private ValueResult getTotalSpace(String path) {
        UZModuleContext uzcd = new BasicCall(path, webView);
        long space = UZCoreUtil.getTotalSpace();
        if (uzcd.async()) {
            return new ValueResult(space);
        }
        ParamMap pm = new ParamMap();
        pm.put("size", space);
        uzcd.success(pm.toJsonObject(), true);
        return null;
    }

    /**
     * Returns without action when the host is inactive; otherwise the navigator gets the raw
     * module context on the calling thread.
     */
    private void setFrameData(String payload) {
        if (!isHostAlive()) {
            return;
        }
        final UZModuleContext uzcd = new UZModuleContext(payload, webView);
        mFrameMgr.setFrameData(webView, uzcd);
    }

    private void uninstallApp(String payload) {
        UZModuleContext uzcd = new BasicCall(payload, webView);
        String packageName = uzcd.optString("packageName");
        UZCoreUtil.uninstallApp(mContext, packageName);
    }

    /**
     * Null entries in "list" are skipped, and the remaining names are checked together. An empty
     * or missing list gives a fresh PermissionResult, serialized with the empty names list.
     */
    private ValueResult checkPermissions(String payload) {
        BasicCall uzcd = new BasicCall(payload, webView);
        ArrayBundle list = uzcd.optJSONBundle("list");
        int size = list != null ? list.size() : 0;
        PermissionResult result = null;
        final List<String> names = new ArrayList<>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String name = list.getString(i, null);
                if (name == null) {
                    continue;
                }
                names.add(name);
            }
            result = PermissionManager.check(mContext, names);
        }
        if (result == null) {
            result = new PermissionResult();
        }
        return new ValueResult(result.toJson(names));
    }

    /**
     * Names that have no permission mapping are dropped from both lists. If the list is empty or
     * missing, nothing is requested and no reply is sent. The reply carries the result code, the
     * never-ask flag and a per-name list.
     */
    private void requestPermissions(String path) {
        final UZModuleContext uzcd = new BasicCall(path, webView);
        ArrayBundle list = uzcd.optJSONBundle("list");
        final int code = uzcd.optInt("code");
        int size = list != null ? list.size() : 0;
        if (size > 0) {
            final List<String> pms = new ArrayList<>();
            final List<String> names = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String name = list.getString(i, null);
                List<String> permissions = PermissionManager.getPermissions(name);
                if (permissions == null) continue;
                pms.addAll(permissions);
                names.add(name);
            }
            PermissionManager.request(code, pms, new PermissionCallback(names) {

                @Override
                public Activity getActivity() {
                    return ContextUtils.toActivity(mContext);
                }

                @Override
                public void onResult(final int resultCode, final PermissionResult result) {
                    ParamMap pm = new ParamMap();
                    pm.put("code", resultCode);
                    pm.put("never", result.isNeverAsk());
                    pm.put("list", result.toJson(getRequested()));
                    uzcd.success(pm.toJsonObject(), true);
                }
            });
        }
    }

    /**
     * Each entry's path is resolved before the certificate is added. The reply is always status
     * true, even when no entries were given.
     */
    private void setCertificates(String payload) {
        UZModuleContext uzcd = new BasicCall(payload, webView);
        ArrayBundle certs = uzcd.optJSONBundle("certificates");
        if (certs != null) {
            int size = certs.size();
            for (int i = 0; i < size; i++) {
                CertificateEntry entry = certs.getEntry(i);
                String host = entry.optString("host");
                String path = entry.optString("path");
                String password = entry.optString("password");
                path = mOwner.makeRealPath(path);
                CertificateManager.addCertificate(host, path, password);
            }
        }
        ParamMap pm = new ParamMap();
        pm.put("status", true);
        uzcd.success(pm.toJsonObject(), true);
    }

    /**
     * Ignored while the engine is locked. Prepared like other opens and handed to the controller
     * with open type 2.
     */
    private void openWidgetFrame(final String payload) {
        if (AppEngine.isLocked()) {
            return;
        }
        final FrameOpenCall call = new FrameOpenCall(payload, webView);
        call.setBaseUrl(webView.getPageUrl());
        call.prepare(cacheEnabled, cacheDir, getWidgetInfo());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.open(2, webView, call);
			}
        });
    }

    private void closeFrameById(final String payload) {
        final BasicCall call = new BasicCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.closeById(webView, call);
			}
        });
    }

    private void clearFrames(String path) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.clearFrames(webView);
            }
        });
    }

    private void showWebViewAboveAll(String payload) {
        final VisibilityCall call = new VisibilityCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                webView.showPage(call, true);
            }
        });
    }

    /**
     * The listener is registered on the calling thread and can fire many times. progress is sent
     * only when it is 0 or more, and title and url only when they are non-null.
     */
    private void addFrameStateListener(String payload) {
        final UZModuleContext call = new BasicCall(payload, webView);
        WindowController g = getWindowController();
        if (g == null) {
            return;
        }
        String frameName = call.optString("frameName");
        g.addStateListener(webView, frameName, new FrameStateCallback() {
            @Override
            public void onState(int state, int progress, String title, String url) {
                ParamMap pm = new ParamMap();
                pm.put("state", state);
                if(progress >=0 ) pm.put("progress", progress);
                if(title != null) pm.put("title", title);
                if (url != null) pm.put("url", url);
                call.success(pm.toJsonObject(), false);
            }
        });
    }

    /**
     * Passes null to the navigator's refresh on the UI thread; the payload is not read.
     */
    private void refreshFrames(String path) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                mFrameMgr.refresh(null);
			}
        });
    }

    /**
     * A null phone number becomes "" and follows the async-or-callback split.
     */
    private ValueResult getPhoneNumber(String payload) {
        UZModuleContext uzcd = new BasicCall(payload, webView);
        String phoneNumber = UZCoreUtil.getPhoneNumber(mContext);
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        if (uzcd.async()) {
            return new ValueResult(phoneNumber);
        }
        ParamMap pm = new ParamMap();
        pm.put("value", phoneNumber);
        uzcd.success(pm.toJsonObject(), true);
        return null;
    }

    /**
     * Looks first under the base directory, then in the bundled asset path, and falls back to ""
     * if neither exists. A missing or empty file, or a parse exception, gives ValueResult.none().
     */
    private ValueResult getPrivacyPolicy() {
        String privacy = PathConfig.getBaseDir() + "/privacy/privacy.json";
        try {
            if (!UZCoreUtil.exists(privacy)) {
                if (UZCoreUtil.exists("file:///android_asset/widget/pages/privacy/privacy.json")) {
                    privacy = "file:///android_asset/widget/pages/privacy/privacy.json";
                } else {
                    privacy = "";
                }
            }
            if (!StringUtils.isEmpty(privacy) && UZCoreUtil.exists(privacy)) {
                String json = IoUtils.readFileText(privacy);
                if (!StringUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    return new ValueResult(jsonObject);
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ValueResult.none();
    }

    /**
     * Only failure is reported: an error with "apk not found". A successful launch sends no reply.
     */
    private void installApp(String payload) {
        BasicCall uzcd = new BasicCall(payload, webView);
        String appUri = uzcd.optString("appUri");
        appUri = mOwner.makeRealPath(appUri);
        if (!UZCoreUtil.installApp(mContext, appUri)) {
            ParamMap pm = new ParamMap();
            pm.put("status", false);
            pm.put("msg", "apk not found");
            uzcd.error(null, pm.toJsonObject(), true);
        }
    }

    /**
     * Returns null when the host is inactive. Handlers rely on this as their liveness check inside
     * posted tasks.
     */
    private WindowController getWindowController() {
        if (!isHostAlive()) {
            return null;
        }
        return webView.getController();
    }

    private ValueResult checkPermissionFlag(String payload) {
        BasicCall uzcdn = new BasicCall(payload, webView);
        boolean blocked = mHelper.checkPermissionFlag(uzcdn);
        ValueResult result = new ValueResult(blocked);
        return result;
    }

    /**
     * Returns the same controller object as getWindowController, typed as a FrameHost, with the
     * same null rule.
     */
    private FrameHost getFrameHost() {
        if (!isHostAlive()) {
            return null;
        }
        return webView.getController();
    }

    private void sendToBackground(String payload) {
        Activity ca = ContextUtils.toActivity(mContext);
        if (ca != null) {
            ca.moveTaskToBack(true);
        }
    }

    /**
     * Levels outside 2 to 7 are reset to 2, so 9 becomes 2; the default is 4. The tag defaults to
     * "writeLog" and the entry records the current page URL.
     */
    private void writeDebugLog(String payload) {
        JSONObject arg = ParamMap.parse(payload).optJSONObject("arg");
        int level = arg.optInt("level", 4);
        if (level < 2 || level > 7)
            level = 2;
        String tag = arg.optString("tag", "writeLog");
        String data = arg.optString("data");
        Logger.write(webView.getPageUrl(), tag, level, data);
    }

    /**
     * The host is alive when it exists and reports itself active.
     */
    private boolean isHostAlive() {
        return mOwner != null && mOwner.isActive();
    }

    private UZWidgetInfo getWidgetInfo() {
        if (isHostAlive()) {
            return mOwner.getWidgetInfo();
        }
        return null;
    }

    /**
     * Does nothing while locked or with no controller. The widget is looked up by id, path and
     * cache flag. If found, the call is attached to the entry and opened on the UI thread;
     * otherwise an error with status false is sent.
     */
    private void openWidget(String payload) {
        if (AppEngine.isLocked()) {
            return;
        }
        if (getWindowController() == null) {
            return;
        }
        final WidgetCall wc = new WidgetCall(payload, webView, false);
        wc.setParentWidget(getWidgetInfo());
        final WidgetEntry entry = WidgetRegistry.find(wc.widgetId, wc.widgetPath, cacheEnabled);
        if (entry != null) {
            entry.call = wc;
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    if (!isHostAlive()) {
                        return;
                    }
                    mFrameMgr.openWidget(entry);
                }
            });
        } else {
            ParamMap pm = new ParamMap();
            pm.put("status", false);
            pm.put("msg", "widget not exist!");
            wc.error(null, pm.toJsonObject(), true);
        }
    }

    /**
     * Ignored while the engine is locked. The WidgetCall is built with true, as the close, hide
     * and show window calls are.
     */
    private void closeWidget(String payload) {
        if (Logger.enabled) {
            Logger.log("native closeWidget in AppEngine.locked: " + AppEngine.isLocked());
        }
        if (AppEngine.isLocked()) {
            return;
        }
        final WidgetCall wc = new WidgetCall(payload, webView, true);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                mFrameMgr.closeWidget(wc, false);
			}
        });
    }

    private void replyWithInfo(String payload) {
        UZModuleContext ctx = new BasicCall(payload, webView);
        ctx.success(WidgetRegistry.listAll(), true);
    }

    /**
     * Returns an empty ValueResult when there is no controller; otherwise the window list, or the
     * frame list in getFrameList, serialized by WindowInfo.
     */
    private ValueResult getWindowList(String path) {
        WindowController c = getWindowController();
        if (c == null) {
            return new ValueResult();
        }
        List<WindowInfo> windows = c.getWindows();
        return new ValueResult(WindowInfo.toJson(windows));
    }

    private ValueResult getFrameList(String payload) {
        WindowController c = getWindowController();
        if (c == null) {
            return new ValueResult();
        }
        List<WindowInfo> frames = c.getFrames();
        return new ValueResult(WindowInfo.toJson(frames));
    }

    /**
     * Ignored while the engine is locked. Opens with type 1, unlike the 0, 2 and 3 used by the
     * other open paths.
     */
    private void openFrameWindow(String input) {
        if (AppEngine.isLocked()) {
            return;
        }
        final FrameWindowCall call = new FrameWindowCall(input, webView);
        call.setBaseUrl(webView.getPageUrl());
        call.prepare(cacheEnabled, cacheDir, getWidgetInfo());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.open(1, webView, call);
            }
        });
    }

    private void bringFrameForward(String payload) {
        final BasicCall uzcd = new BasicCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.bringToFront(webView, uzcd);
            }
        });
    }

    private void reloadFrame(String path) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.reloadFrame(webView);
			}
        });

    }

    /**
     * Not prepared and not blocked by the engine lock, unlike openWindow.
     */
    private void openWindowWithUrl(String payload) {
        final WindowCall call = new WindowCall(payload, webView, false);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.openWithUrl(webView, call);
            }
        });
    }

    /**
     * Logs the lock state when logging is on; a locked engine skips the close.
     */
    private void closeWindow(String payload) {
        if (Logger.enabled) {
            Logger.log("native closeWin in AppEngine.locked: " + AppEngine.isLocked());
        }
        if (AppEngine.isLocked()) {
            return;
        }
        final WindowCall call = new WindowCall(payload, webView, true);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.closeWindow(call);
            }
        });
    }

    /**
     * Ignored while locked or when the call has no name; showWindow follows the same two rules.
     */
    private void hideWindow(String payload) {
        if (AppEngine.isLocked()) {
            return;
        }
        final WindowCall call = new WindowCall(payload, webView, true);
        if (StringUtils.isEmpty(call.name)) {
            return;
        }
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.hideWindow(call);
            }
        });
    }

    private void showWindow(String payload) {
        if (AppEngine.isLocked()) {
            return;
        }
        final WindowCall call = new WindowCall(payload, webView, true);
        if (StringUtils.isEmpty(call.name)) {
            return;
        }
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.showWindow(call);
            }
        });
    }

    private void evalFrameScript(String payload) {
        final FrameAction fa = new FrameAction(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                FrameHost host = getFrameHost();
                if (host == null) {
                    return;
                }
                host.performAction(fa);
			}
        });
    }

    /**
     * Prepared against the page URL and cache settings; the posted task checks the host and then
     * the controller.
     */
    private void openWebFrame(String payload) {
        final WebFrameCall call = new WebFrameCall(payload, webView);
        call.setBaseUrl(webView.getPageUrl());
        call.prepare(cacheEnabled, cacheDir, getWidgetInfo());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (!isHostAlive()) {
                    return;
                }
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.openWebFrame(webView, call);
			}
        });
    }

    private void closeWebFrame(String payload) {
        final WebFrameCall call = new WebFrameCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.closeWebFrame(webView, call);
			}
        });
    }

    private void setWebFrameOptions(String p) {
        final WebFrameCall call = new WebFrameCall(p, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.setWebFrameOptions(webView, call);
            }
        });
    }

    private void setWebFrameUrl(String pload) {
        final WebFrameCall call = new WebFrameCall(pload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.setWebFrameUrl(webView, call);
			}
        });
    }

    /**
     * Prepared like openWebFrame, then handed to the frame host's loadWebFrame.
     */
    private void evalWebFrameScript(String pload) {
        final WebFrameCall call = new WebFrameCall(pload, webView);
        call.setBaseUrl(webView.getPageUrl());
        call.prepare(cacheEnabled, cacheDir, getWidgetInfo());
        runOnUi(new Runnable() {

            @Override
            public void run() {
                FrameHost host = getFrameHost();
                if (host == null) {
                    return;
                }
                host.loadWebFrame(call);
			}
        });
    }

    private void setWindowFrame(String payload) {
        final WindowFrameCall call = new WindowFrameCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.setWindowFrame(webView, call);
			}
        });
    }

    private void hideWebFrame(String payload) {
        final WebFrameCall call = new WebFrameCall(payload, webView);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                WindowController q = getWindowController();
                if (q == null) {
                    return;
                }
                q.hideWebFrame(webView, call);
            }
        });
    }

    /**
     * Returns null at once when the host is inactive. Most codes reach a handler that replies
     * through callbacks and fall through to the final null. Getter codes return their ValueResult
     * or ModuleResult directly. Codes that have no case, such as 104, 116 and 118, also return
     * null.
     */
    public ModuleResult dispatchAction(int actionCode, String payload) {
        if (!isHostAlive()) {
            return null;
        }
        switch (actionCode) {
            case 1: {
                // sendToBackground
                sendToBackground(payload);
                break;
            }
            case 2: {
                // installApp
                installApp(payload);
                break;
            }
            case 3: {
                // checkPermissionFlag
                return checkPermissionFlag(payload);
            }
            case 4: {
                // openWidget
                openWidget(payload);
                break;
            }
            case 5: {
                // closeWidget
                closeWidget(payload);
                break;
            }
            case 6: {
                // replyWithInfo
                replyWithInfo(payload);
                break;
            }
            case 7: {
                openWindow(payload, false);
                break;
            }
            case 8: {
                openFrameWindow(payload);
                break;
            }
            case 9: {
                bringFrameForward(payload);
                break;
            }
            case 10: {
                reloadFrame(payload);
                break;
            }
            case 11: {
                openWindowWithUrl(payload);
                break;
            }
            case 12: {
                closeWindow(payload);
                break;
            }
            case 13: {
                hideWindow(payload);
                break;
            }
            case 14: {
                evalFrameScript(payload);
                break;
            }
            case 15: {
                openWebFrame(payload);
                break;
            }
            case 16: {
                closeWebFrame(payload);
                break;
            }
            case 17: {
                setWebFrameOptions(payload);
                break;
            }
            case 18: {
                setWebFrameUrl(payload);
                break;
            }
            case 19: {
                hideWebFrame(payload);
                break;
            }
            case 20: {
                setWindowFrame(payload);
                break;
            }
            case 21: {
                addFrame(payload);
                break;
            }
            case 22: {
                removeFrame(payload);
                break;
            }
            case 23: {
                updateFrame(payload);
                break;
            }
            case 24: {
                deleteFrame(payload);
                break;
            }
            case 25: {
                showWebView(payload);
                break;
            }
            case 26: {
                hideWebView(payload);
                break;
            }
            case 27: {
                execScript(payload);
                break;
            }
            case 28: {
                execScriptAsync(payload);
                break;
            }
            case 29: {
                restoreWebView(payload);
                break;
            }
            case 30: {
                noOpHook(payload);
                break;
            }
            case 31: {
                startExternalTask(payload);
                break;
            }
            case 32: {
                pauseExternalTask(payload);
                break;
            }
            case 33: {
                stopExternalTask(payload);
                break;
            }
            case 34: {
                setFrameTransition(payload);
                break;
            }
            case 35: {
                resetFrame(payload);
                break;
            }
            case 36: {
                setStoredValue(payload);
                break;
            }
            case 37: {
                return getStoredValue(payload);
            }
            case 38: {
                removeStoredValue(payload);
                break;
            }
            case 39: {
                return getSecureValue(payload);
            }
            case 40: {
                addLayer(payload);
                break;
            }
            case 41: {
                sendHttpRequest(payload);
                break;
            }
            case 42: {
                cancelHttpRequest(payload);
                break;
            }
            case 43: {
                callPhone(payload);
                break;
            }
            case 44: {
                sendSms(payload);
                break;
            }
            case 45: {
                // openMailCompose
                openMailCompose(payload);
                break;
            }
            case 46: {
                return readFile(payload);
            }
            case 47: {
                writeFile(payload);
                break;
            }
            case 48: {
                deleteFile(payload);
                break;
            }
            case 49: {
                // createDirectory
                createDirectory(payload);
                break;
            }
            case 50: {
                copyFile(payload);
                break;
            }
            case 51: {
                stopLocalServer(payload);
                break;
            }
            case 52: {
                renameFile(payload);
                break;
            }
            case 53: {
                // refreshServer
                refreshServer(payload);
                break;
            }
            case 54: {
                zipFiles(payload);
                break;
            }
            case 55: {
                // unZipFiles
                unzipFiles(payload);
                break;
            }
            case 56: {
                getFileSize(payload);
                break;
            }
            case 57: {
                setStatusBarStyle(payload);
                break;
            }
            case 58: {
                // setFullScreenMode
                setFullScreenMode(payload);
                break;
            }
            case 59: {
                setScreenBrightness(payload);
                break;
            }
            case 60: {
                // playVideo
                playVideo(payload);
                break;
            }
            case 61: {
                showFrameWithAnimation(payload);
                break;
            }
            case 62: {
                performSystemAction(payload);
                break;
            }
            case 63: {
                downloadFile(payload);
                break;
            }
            case 64: {
                cancelDownload(payload);
                break;
            }
            case 65: {
                showActionSheet(payload);
                break;
            }
            case 66: {
                clearCache(payload);
                break;
            }
            case 67: {
                showToast(payload);
                break;
            }
            case 68: {
                showNotification(payload);
                break;
            }
            case 69: {
                registerSensor(payload);
                break;
            }
            case 70: {
                unregisterSensor(payload);
                break;
            }
            case 71: {
                setOrientation(payload);
                break;
            }
            case 72: {
                enableBounce(payload);
                break;
            }
            case 73: {
                disableBounce(payload);
                break;
            }
            case 74: {
                setKeepScreenOn(payload);
                break;
            }
            case 75: {
                queryFrame(payload);
                break;
            }
            case 76: {
                // closeFrameByName
                closeFrameByName(payload);
                break;
            }
            case 77: {
                sendFrameStyle(payload);
                break;
            }
            case 78: {
                return checkAppInstalled(payload);
            }
            // Both codes call the same handler.
            case 79:
            case 120: {
                focusInput(payload);
                break;
            }
            case 80: {
                handleKeyEvent(payload);
                break;
            }
            case 81: {
               setAppEventListener(payload);
               break;

            }
            case 82: {
                // scrollToBottom
                scrollToBottom(payload);
                break;
            }
            case 83: {
                // scrollToTop
                scrollToTop(payload);
                break;
            }
            case 84: {
                // performPendingAction
                performPendingAction(payload);
                break;
            }
            case 85: {
                scrollTo(payload);
                break;
            }
            case 86: {
                // scrollBy
                scrollBy(payload);
                break;
            }
            case 87: {
                setSoundConfig(payload);
                break;
            }
            case 88: {
                setSecureFlag(payload);
                break;
            }
            case 89: {
                setBadgeNumber(payload);
                break;
            }
            case 90: {
                return getCacheSize(payload);
            }
            case 91: {
                return getAvailableSpace(payload);
            }
            case 92: {
                setFrameData(payload);
                break;
            }
            case 93: {
                // uninstallApp
                uninstallApp(payload);
                break;
            }
            case 94: {
                openWidgetFrame(payload);
                break;
            }
            case 95: {
                closeFrameById(payload);
                break;
            }
            case 96: {
                clearFrames(payload);
                break;
            }
            case 97: {
                showWebViewAboveAll(payload);
                break;
            }
            case 98: {
                addFrameStateListener(payload);
                break;
            }
            case 99: {
                // refreshFrames
                refreshFrames(payload);
                break;
            }
            case 100: {
                return getPhoneNumber(payload);
            }
            case 101: {
                return getTotalSpace(payload);
            }
            case 102: {
                evalWebFrameScript(payload);
                break;
            }
            case 103: {
                hideFrameWithAnimation(payload);
                break;
            }
            case 105: {
                // checkPermission
                return checkPermissions(payload);
            }
            case 106: {
                // requestPermission
                requestPermissions(payload);
                break;
            }
            case 107: {
                setCertificates(payload);
                break;
            }
            case 108: {
                setLocalValue(payload);
                break;
            }
            case 109: {
                return getLocalValue(payload);
            }
            case 110:
                // getWindowList
                return getWindowList(payload);
            case 111: {
                // getFrameList
                return getFrameList(payload);
            }
            case 112: {
                openWindow(payload, true);
                break;
            }
            case 113: {
                dispatchEvent(113, payload);
                break;
            }
            case 114: {
                dispatchEvent(114, payload);
                break;
            }
            case 115: {
                dispatchEvent(115, payload);
                break;
            }
            case 117: {
                dispatchEvent(117, payload);
                break;
            }
            // Returns "dark" or "light" directly, with no payload parsing.
            case 119: {
                // current theme, dark or light
                String theme = ThemeUtils.isDarkMode(mContext) ? "dark" : "light";
                return new ValueResult(theme);
            }
            case 121: {
                setKeyboardOptions(payload);
                break;
            }
            case 122: {
                // startRecording
                startRecording(payload);
                break;
            }
            case 123: {
                // queryRecording
                return queryRecording(payload);
            }
            case 124: {
                startLocalServer(payload);
                break;
            }
            case 125: {
                // getConnectionType
                return getConnectionType(payload);
            }
            case 126: {
                showWindow(payload);
                break;
            }
            case 127: {
                setCookie(payload);
                break;
            }
            // Reloads through the shared navigator directly.
            case 128: {
                mFrameMgr.reload();
                break;
            }
            case 129: {
                unusedHook(payload);
                break;
            }
            case 130: {
                clearLegacyHook(payload);
                break;
            }
            case 131: {
                resetLegacyHook(payload);
                break;
            }
            case 132: {
                sendMessage(payload);
                break;
            }
            case 133: {
                startBackgroundService(payload);
                break;
            }
            case 134: {
                stopBackgroundService(payload);
                break;
            }
            case 135: {
                configureBackgroundService(payload);
                break;
            }
            case 136: {
                hideBackgroundService(payload);
                break;
            }
            case 137: {
                // closeCurrentFrame
                closeCurrentFrame();
                break;
            }
            case 138: {
                // getPrivacyPolicy
                return getPrivacyPolicy();
            }
            case 139: {
                // writeLog
                writeDebugLog(payload);
                break;
            }
        }
        return null;
    }

    /**
     * Always returns null, whatever the arguments.
     */
    public final ModuleResult callLegacy(String methodName, String args) {
        return null;
    }

    /**
     * Returns null when the host is inactive; otherwise the web view's own method call decides the
     * result.
     */
    public Object callWebViewMethod(String target, String method, UZModuleContext context) {
        if (!isHostAlive()) {
            return null;
        }
        return webView.callMethod(target, method, context);
    }

    /**
     * Some codes return a string at once. Others set value, which stays "" for codes with no case,
     * or set result, which is quoted at the end. For example, code 13 gives the window width
     * quoted through ValueResult.
     */
    public String getSystemInfo(int what) {
        String value = "";
        ValueResult result = null;
        PageInfo page;
        switch (what) {
            case 0: {
                return UZCoreUtil.getUzVersion();
            }
            // Both codes return the same device id.
            case 3:
            case 26: {
                return UrlResolver.getDeviceId();
            }
            case 1: {
                return "android";
            }
            case 2: {
                return Build.VERSION.RELEASE;
            }
            case 4: {
                value = Build.MODEL;
                break;
            }
            case 5: {
                value = Build.MANUFACTURER;
                break;
            }
            case 6: {
                return mFrameMgr.getScreenOrientation();
            }
            case 7: {
                page = webView.getWinPage();
                value = page.getName();
                break;
            }
            case 8: {
                page = webView.getFramePage();
                value = page.getName();
                break;
            }
            case 9: {
                return mFrameMgr.getStatusBarAppearance();
            }
            case 10: {
                return getWidgetInfo().widgetPath();
            }
            case 13: {
                result = new ValueResult(webView.getWinWidth());
                break;
            }
            case 14: {
                result = new ValueResult(webView.getWinHeight());
                break;
            }
            case 15: {
                result = new ValueResult(webView.getFrameWidth());
                break;
            }
            case 16: {
                result = new ValueResult(webView.getFrameHeight());
                break;
            }
            case 11: {
                return webView.getPageName();
            }
            // Returns "" when the web view is not a frame.
            case 12: {
                if (webView.isFrame()) {
                    value = webView.getFrameName();
                }
                break;
            }
            case 17: {
                value = getWidgetInfo().id;
                break;
            }
            case 18: {
                value = UZCoreUtil.getAppName();
                break;
            }
            case 19: {
                value = FileSystem.getInstance().getWgtDir();
                break;
            }
            case 20: {
                value = UZCoreUtil.getAppVersionName();
                break;
            }
            case 21: {
                result = new ValueResult(AppConfig.getInstance().configFlag);
                break;
            }
            case 22: {
                result = new ValueResult(AppConfig.getInstance().configValue);
                break;
            }
            // Drops the directory's final character; codes 24 and 30 do the same, so "/x/app/"
            // becomes "/x/app".
            case 23: {
                value = FileSystem.getInstance().getAppDir(getWidgetInfo().id);
                value = value.substring(0, value.length() - 1);
                break;
            }
            case 24: {
                value = FileSystem.getInstance().getCacheDir(getWidgetInfo().id);
                value = value.substring(0, value.length() - 1);
                break;
            }
            case 25: {
                return mFrameMgr.getNavigationBarAppearance();
            }
            case 27: {
                value = ConnectionInfo.getType();
                break;
            }
            case 28: {
                result = new ValueResult(mOwner.inImmerseState());
                break;
            }
            case 29: {
                result = new ValueResult(getWidgetInfo().debug);
                break;
            }
            case 30: {
                value = FileSystem.getInstance().getBoxDir();
                value = value.substring(0, value.length() - 1);
                break;
            }
            // A missing channel is replaced by a fixed default name.
            case 31: {
                value = AppConfig.getInstance().getChannel((String) null);
                if (value == null) {
                    value = "apicloud";
                }
                break;
            }
            case 32: {
                result = new ValueResult(UZCoreUtil.deviceBeRoot());
                break;
            }
            case 33: {
                value = UZCoreUtil.getUiMode();
                break;
            }
            case 34: {
                result = new ValueResult(ScreenUtils.getMetrics(mContext).getDensity());
                break;
            }
            case 35: {
                result = new ValueResult(false);
                break;
            }
            case 36: {
                value = "app";
                break;
            }
            case 37: {
                value = SdkInfo.getVersionTag();
                break;
            }
        }
        // Typed results are turned into their quoted text form so that every code returns a
        // String.
        if (result != null) {
            value = result.quote();
        }
        return value;
    }

    public final String getDefaultString(String name) {
        return "";
    }

    /**
     * Frees the helper's resources, then cancels every request tagged for this web view, but only
     * if one was ever sent.
     */
    void release() {
        if (mHelper != null) {
            mHelper.release();
        }
        if (mHasHttpReq) {
            String tagPrefix = WebShare.makeWebviewTag(webView);
            APICloudHttpClient hc = APICloudHttpClient.instance();
            hc.cancel(tagPrefix);
        }
    }

    /**
     * Only request codes the helper says it is waiting for are handled. Each code then goes to the
     * capture, pick, crop or document handler; three codes share the pick handler.
     */
    void handleActivityResult(int req, int resultCode, Intent data) {
        if (!mHelper.waitsFor(req)) {
            return;
        }
        switch (req) {
            case 20101: {
                mHelper.onCaptureResult(resultCode, data);
                break;
            }
            case 20102:
            case 20103:
            case 20104: {
                mHelper.onPickResult(resultCode, data);
                break;
            }
            case 20105: {
                mHelper.onCropResult(resultCode, data);
                break;
            }
            case 20106: {
                mHelper.onDocumentResult(resultCode, data);
                break;
            }
        }
    }

    /**
     * Should run before frames or windows are opened, since each prepare() reads these two fields
     * when its call is built.
     */
    void setCacheParams(boolean v, String path) {
        cacheEnabled = v;
        cacheDir = path;
    }

    /**
     * Returns null when the host is inactive; otherwise whatever the web view's evaluate returns.
     */
    public String evalWebScript(String script) {
        if (!isHostAlive()) {
            return null;
        }
        return webView.evaluate(script);
    }
}
