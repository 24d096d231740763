package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evdavex.sensor.ShakeDetector;
import com.uzmap.pkg.PageCalls;
import com.uzmap.pkg.uzcore.window.WindowController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ModuleDispatcherDeviceTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh page.
     */
    private final PageCalls page = new PageCalls();

    @Test
    public void systemInfoComesFromTheAppSettingsAndTheDevice() {
        assertEquals("A0000000000001", page.api.getSystemInfo(17));
        assertEquals("app", page.api.getSystemInfo(18));
        assertEquals("1.0.0", page.api.getSystemInfo(20));
        assertEquals("android", page.api.getSystemInfo(1));
        assertEquals(Build.VERSION.RELEASE, page.api.getSystemInfo(2));
    }

    @Test
    public void installedAppsAreFoundAndACallOpensTheDialer() {
        assertEquals("true", page.call(78, "{\"arg\":{\"appBundle\":\"com.youmi.app\"}}"));
        assertEquals("false", page.call(78, "{\"arg\":{\"appBundle\":\"com.example.none\"}}"));

        page.call(43, "{\"arg\":{\"number\":\"10086\"}}");
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void orientationAndKeepScreenOnReachTheWindow() {
        page.call(71, "{\"arg\":{\"orientation\":\"0\"}}");
        page.call(74, "{\"arg\":{\"keepOn\":true}}");
        // Orientation "0" is expected to become SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
        int flags = page.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void aPermissionRequestAnswersWhatWasGranted() {
        page.call(106, "{\"arg\":{\"list\":[\"microphone\"],\"code\":7},\"callback\":\"onPermission\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(page.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        // The permission is granted on the application before the result arrives, so the shadow's
        // state and the result array both say granted.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.activity.onRequestPermissionsResult(7, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        // The answer is posted to the main looper. Idling runs it before the last script is read.
        PageCalls.idle();
        assertEquals("onPermission({\"code\":7,\"never\":false,\"list\":[{\"name\":\"microphone\",\"granted\":true}]},null);",
                PageCalls.lastScript(page.root));
    }

    @Test
    public void theNotificationPermissionAnswersTheRequestThatAskedForIt() {
        NotificationManager notifications = page.activity.getSystemService(NotificationManager.class);
        // Notifications start disabled so that a request is made. Enabling them before the result
        // is what the answer reports as granted.
        shadowOf(notifications).setNotificationsEnabled(false);
        page.call(106, "{\"arg\":{\"list\":[\"notification\"],\"code\":8},\"callback\":\"onNotification\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(page.activity).getLastRequestedPermission();

        shadowOf(notifications).setNotificationsEnabled(true);
        // The request code Android recorded is used instead of the page's 8, so the answer has to
        // be matched through the request itself.
        page.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        PageCalls.idle();
        assertEquals("onNotification({\"code\":8,\"never\":false,\"list\":[{\"name\":\"notification\",\"granted\":true}]},null);",
                PageCalls.lastScript(page.root));
    }

    @Test
    public void aShakeReachesTheSensorCallbackUntilItIsUnregistered() throws Exception {
        page.call(69, "{\"arg\":{\"name\":\"shake\"},\"callback\":\"onShake\"}");
        shake();
        assertEquals("onShake({\"shake\":true},null);", PageCalls.lastScript(page.root));

        page.call(70, "{\"arg\":{\"name\":\"shake\"}}");
        // This marker script would be replaced if the shake callback still fired after
        // unregistering.
        page.root.evaluateJavascript("unregistered", null);
        shake();
        assertEquals("unregistered", PageCalls.lastScript(page.root));
    }

    /** Accelerometer samples as the sensor manager hands them to the detector (a process-wide singleton). */
    private void shake() throws Exception {
        ShakeDetector detector = ShakeDetector.getInstance(page.activity);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // the detector compares samples at least 70 ms apart by the wall clock
        for (float g : new float[] { 0, 30 }) {
            Thread.sleep(100);
            // The first sample is 0 on every axis and the second is 30, giving the jump the
            // detector is fed.
            detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { g, g, g }).build());
        }
        // Pending main-looper work runs here so the callback script is in place before the caller
        // asserts.
        PageCalls.idle();
    }

    @Test
    public void anEventSentFromOnePageReachesAListeningPage() {
        page.call(7, "{\"arg\":{\"name\":\"second\",\"url\":\"widget://index.html\"}}");
        WebView second = (WebView) WindowController.of(page.root).find("second", null);
        // The second page listens and the first page sends, so the event has to cross pages.
        PageCalls.call(PageCalls.api(second), 81, "{\"arg\":{\"name\":\"greeting\"},\"callback\":\"onGreeting\"}");

        page.call(113, "{\"arg\":{\"name\":\"greeting\",\"extra\":{\"text\":\"hi\"}}}");
        assertEquals("onGreeting({\"text\":\"hi\"},null);", PageCalls.lastScript(second));
        // The extra may be an object or a plain string. A string arrives as a quoted JSON string.
        page.call(113, "{\"arg\":{\"name\":\"greeting\",\"extra\":\"ready\"}}");
        assertEquals("onGreeting(\"ready\",null);", PageCalls.lastScript(second));
    }

    @Test
    public void aCaptureResultAnswersOnlyThePageThatAskedForIt() {
        // Each page asks with its own request code, 20101 and 20102. The capture result must
        // answer only the page that used 20101.
        page.call(62, "{\"arg\":{\"action\":\"" + MediaStore.ACTION_IMAGE_CAPTURE + "\",\"requestCode\":20101},\"callback\":\"onCapture\"}");
        Intent capture = shadowOf(page.activity).getNextStartedActivity();
        page.call(7, "{\"arg\":{\"name\":\"second\",\"url\":\"widget://index.html\"}}");
        WebView second = (WebView) WindowController.of(page.root).find("second", null);
        PageCalls.call(PageCalls.api(second), 62, "{\"arg\":{\"action\":\"" + Intent.ACTION_PICK + "\",\"requestCode\":20102},\"callback\":\"onPick\"}");
        // This marker stays the last script only if the capture result does not reach the second
        // page.
        second.evaluateJavascript("waiting", null);
        shadowOf(page.activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        PageCalls.idle();
        // The data URI comes back with its slashes escaped as \/ in the JSON string.
        assertEquals("onCapture({\"resultCode\":-1,\"data\":\"content:\\/\\/photos\\/1\"},null);", PageCalls.lastScript(page.root));
        assertEquals("waiting", PageCalls.lastScript(second));
    }

    @Test
    public void aDebugLogLineIsWritten() {
        // Level 5 is passed through as the log priority, which is Log.WARN.
        page.call(139, "{\"arg\":{\"level\":5,\"tag\":\"page\",\"data\":\"hello\"}}");
        ShadowLog.LogItem line = ShadowLog.getLogsForTag("page").get(0);
        assertEquals(5, line.type);
        // The URL of the calling page is appended after " @".
        assertEquals("hello @file:///android_asset/widget/index.html", line.msg);
    }
}
