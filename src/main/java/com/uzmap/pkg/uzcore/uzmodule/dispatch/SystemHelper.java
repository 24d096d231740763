/*
 * Carries out the dispatcher's work beyond the page: intents for sharing, dialing, SMS, mail and
 * system actions, shake sensors, an overlay layer, window styling, volume, files and the local
 * server. Shared state is the shake listeners keyed by name, one call waiting for an Activity
 * result, and the running LocalServer. Answers go back through the call's success or error, with
 * JSON built by result and put; layer, status bar and brightness changes are posted to the UI
 * thread.
 */
package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evdavex.io.IoUtils;
import com.evdavex.sensor.ShakeDetector;
import com.evdavex.sensor.ShakeListener;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.calls.BasicCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.LayerCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.MessageCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.SensorCall;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dispatcher's device, file and intent work.
 */
class SystemHelper {

    private final ModuleHost owner;
    private final Map<String, ShakeListener> sensors = new HashMap<String, ShakeListener>();
    /**
     * Holds at most one call awaiting an Activity result; a later one replaces it, and
     * answerResult clears it.
     */
    private UZModuleContext pendingResult;

    SystemHelper(ModuleHost owner) {
        this.owner = owner;
    }

    void sendMessage(UzWebView webView, MessageCall call) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, call.optString("text"));
        owner.startActivity(Intent.createChooser(intent, null));
    }

    void performSystemAction(BasicCall call) {
        Intent intent = new Intent(call.optString("action"));
        String uri = call.optString("uri", null);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        Context context = owner.context();
        // Only an Activity can receive a result, so the call waits only with both a requestCode
        // and an Activity context; otherwise the intent just starts and this method never answers
        // the call.
        if (call.has("requestCode") && context instanceof Activity) {
            // Stored before starting, so the result always finds the call waiting.
            pendingResult = call;
            ((Activity) context).startActivityForResult(intent, call.optInt("requestCode"));
        } else {
            owner.startActivity(intent);
        }
    }

    void registerSensor(final SensorCall call) {
        // Without a name, the listener is kept under shake; unregisterSensor uses the same
        // default.
        String name = call.optString("name", "shake");
        ShakeListener listener = new ShakeListener() {

            @Override
            public void onShake() {
                // false keeps the callback open so every shake answers the same call.
                call.success(result("shake", true), false);
            }
        };
        // Removing any old listener under the name first keeps at most one per name at the
        // detector.
        unregisterSensor(call);
        sensors.put(name, listener);
        ShakeDetector.getInstance(owner.context()).addListener(listener);
    }

    void unregisterSensor(SensorCall call) {
        ShakeListener listener = sensors.remove(call.optString("name", "shake"));
        if (listener != null) {
            ShakeDetector.getInstance(owner.context()).removeListener(listener);
        }
    }

    void setKeyboardOptions(UzWebView webView, BasicCall call) {
        Window window = window();
        if (window != null) {
            // Without mode, the window resizes for the keyboard; without an Activity nothing
            // changes.
            window.setSoftInputMode(call.optInt("mode", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
        }
    }

    void addLayer(final LayerCall call) {
        final Context context = owner.context();
        // Other contexts have no content view to cover, so nothing is shown and the call never
        // gets an answer.
        if (!(context instanceof Activity)) {
            return;
        }
        owner.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
                final View layer = new View(context);
                // Without bgColor the layer is half-transparent black.
                layer.setBackgroundColor(Color.parseColor(call.optString("bgColor", "#80000000")));
                layer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap removes the layer, then answers once and closes the callback.
                        content.removeView(layer);
                        call.success(result("status", true), true);
                    }
                });
                // -1 is MATCH_PARENT both ways, so the layer covers all the content, above the
                // page.
                content.addView(layer, new FrameLayout.LayoutParams(-1, -1));
            }
        });
    }

    boolean useWidgetStorage(UZWidgetInfo info, boolean defaultValue) {
        // Any widget info means widget storage; only without one does the default decide.
        return info != null || defaultValue;
    }

    void callPhone(String number, boolean direct) {
        // direct places the call at once with ACTION_CALL; otherwise the dialer opens with the
        // number filled in.
        owner.startActivity(new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    void sendSms(BasicCall call) {
        // Numbers join with commas: ["123","456"] gives smsto:123,456; a missing array gives
        // smsto: with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + join(call.optJSONArray("numbers"))));
        intent.putExtra("sms_body", call.optString("text"));
        owner.startActivity(intent);
    }

    void openMailCompose(UZModuleContext call) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + join(call.optJSONArray("recipients"))));
        intent.putExtra(Intent.EXTRA_SUBJECT, call.optString("subject"));
        intent.putExtra(Intent.EXTRA_TEXT, call.optString("body"));
        owner.startActivity(intent);
    }

    JSONObject readFile(String path, String charset) {
        try {
            String data = IoUtils.readTextFromPath(path, charset);
            if (data != null) {
                return result("data", data);
            }
        } catch (Exception e) {
        }
        // A null read and any exception both end here, so the page cannot tell a read error from a
        // missing file.
        JSONObject err = result("code", 1);
        put(err, "msg", "file not found");
        return err;
    }

    JSONObject writeFile(String path, String data, boolean append) {
        try {
            return result("status", IoUtils.writeTextToPath(filePath(path), data, append));
        } catch (Exception e) {
            JSONObject err = result("status", false);
            put(err, "msg", e.getMessage());
            return err;
        }
    }

    void deleteFile(BasicCall call) {
        File file = file(call, "path");
        IoUtils.deleteRecursively(file);
        // Success means the path is gone afterwards, so deleting one that never existed still
        // succeeds.
        answer(call, !file.exists());
    }

    void createDirectory(BasicCall call) {
        File dir = file(call, "path");
        // mkdirs is false when nothing was created, so an existing directory is checked too and
        // counts as success.
        answer(call, dir.mkdirs() || dir.isDirectory());
    }

    void copyFile(BasicCall call) {
        File to = file(call, "newPath");
        boolean done = false;
        try {
            InputStream in = IoUtils.openStream(call.makeRealPath(call.optString("oldPath")));
            // The parent folders are made first so the copy can land in a new folder; any
            // exception answers error.
            to.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(to);
            IoUtils.copyStream(in, out);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            done = true;
        } catch (Exception e) {
        }
        answer(call, done);
    }

    void renameFile(BasicCall call) {
        answer(call, file(call, "oldPath").renameTo(file(call, "newPath")));
    }

    void zipFiles(BasicCall call) {
        File zip = file(call, "zipPath");
        boolean done = false;
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            File source = file(call, "path");
            // Entries are named from the source's own name down: zipping /a/docs gives docs/x.txt
            // and docs/sub/y.txt.
            addToZip(out, source, source.getName());
            out.close();
            done = true;
        } catch (Exception e) {
        }
        answer(call, done);
    }

    void unzipFiles(BasicCall call) {
        answer(call, UZUtility.unzip(file(call, "path").getPath(), file(call, "toPath").getPath()));
    }

    void getFileSize(BasicCall call) {
        call.success(result("size", IoUtils.sizeOf(file(call, "path"))), true);
    }

    /**
     * Null while stopped; start and stop keep at most one server per helper.
     */
    private LocalServer server;

    void startLocalServer() {
        if (server == null) {
            server = new LocalServer(owner.getWidgetInfo().widgetPath());
            server.start();
        }
    }

    void stopLocalServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    void refreshServer() {
        // Stopping first is needed, since startLocalServer does nothing while a server exists.
        stopLocalServer();
        startLocalServer();
    }

    void setStatusBarStyle(Context context, final int color, final int navBarColor, int colorPrimary, final Boolean isDark) {
        // Window changes are posted to the UI thread, where Android requires them.
        owner.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                applyStatusBarStyle(color, navBarColor, isDark);
            }
        });
    }

    private void applyStatusBarStyle(int color, int navBarColor, Boolean isDark) {
        Window window = window();
        if (window == null) {
            return;
        }
        // Integer.MAX_VALUE means leave that color as it is, and a null isDark leaves the icons
        // alone.
        if (color != Integer.MAX_VALUE) {
            window.setStatusBarColor(color);
        }
        if (navBarColor != Integer.MAX_VALUE) {
            window.setNavigationBarColor(navBarColor);
        }
        if (isDark != null) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // true sets the light-status-bar flag, which draws dark icons; false clears it; other
            // flags are kept.
            flags = isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    void setScreenBrightness(BasicCall call) {
        final Window window = window();
        if (window == null) {
            return;
        }
        final int level = call.optInt("level", -1);
        owner.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                WindowManager.LayoutParams lp = window.getAttributes();
                // level is a percent: 50 gives 0.5, while a missing or negative level gives -1,
                // returning brightness to the system setting.
                lp.screenBrightness = level < 0 ? -1f : level / 100f;
                window.setAttributes(lp);
            }
        });
    }

    void setSoundConfig(UZModuleContext call) {
        AudioManager am = (AudioManager) owner.context().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // volume is a percent of the music stream's maximum: with max 15 and volume 40, 40*15/100
        // gives 6 by integer division; flag 0 shows no volume panel.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, call.optInt("volume", 100) * max / 100, 0);
    }

    boolean checkPermissionFlag(BasicCall call) {
        // true when the named permission is not granted, so the flag marks a missing permission.
        return owner.context().checkCallingOrSelfPermission(call.optString("name")) != PackageManager.PERMISSION_GRANTED;
    }

    void release() {
        for (ShakeListener listener : sensors.values()) {
            ShakeDetector.getInstance(owner.context()).removeListener(listener);
        }
        sensors.clear();
    }

    /**
     * All four result kinds go to the single pending call in the same way.
     */
    void onCaptureResult(int resultCode, Intent data) {
        answerResult(resultCode, data);
    }

    void onPickResult(int resultCode, Intent data) {
        answerResult(resultCode, data);
    }

    void onCropResult(int resultCode, Intent data) {
        answerResult(resultCode, data);
    }

    void onDocumentResult(int resultCode, Intent data) {
        answerResult(resultCode, data);
    }

    boolean waitsFor(int requestCode) {
        return pendingResult != null && pendingResult.optInt("requestCode") == requestCode;
    }

    private void answerResult(int resultCode, Intent data) {
        UZModuleContext call = pendingResult;
        // Cleared before answering, so a second result for the same code finds nothing to answer.
        pendingResult = null;
        if (call == null) {
            return;
        }
        JSONObject ret = result("resultCode", resultCode);
        put(ret, "data", data != null ? data.getDataString() : null);
        call.success(ret, true);
    }

    private Window window() {
        Context context = owner.context();
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws Exception {
        // A directory adds no entry of its own, so an empty folder leaves nothing in the zip.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                addToZip(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        FileInputStream in = new FileInputStream(file);
        IoUtils.copyStream(in, out);
        in.close();
        out.closeEntry();
    }

    private static File file(UZModuleContext call, String key) {
        return new File(filePath(call.makeRealPath(call.optString(key))));
    }

    private static String filePath(String path) {
        return path.startsWith("file://") ? path.substring(7) : path;
    }

    private static String join(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; array != null && i < array.length(); i++) {
            sb.append(i > 0 ? "," : "").append(array.optString(i));
        }
        return sb.toString();
    }

    private static void answer(UZModuleContext call, boolean status) {
        JSONObject ret = result("status", status);
        if (status) {
            call.success(ret, true);
        } else {
            call.error(ret, true);
        }
    }

    private static JSONObject result(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    /**
     * JSON errors, such as a NaN number, are swallowed and the object comes back unchanged.
     */
    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
        return json;
    }
}
