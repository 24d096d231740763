package com.evdavex.core.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.evdavex.common.permission.PermissionRegistry;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private PermissionResult result;

    private void request(int code, String key) {
        PermissionManager.request(code, PermissionManager.getPermissions(key), new PermissionCallback(Arrays.asList(key)) {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onResult(int requestCode, PermissionResult result) {
                PermissionManagerTest.this.result = result;
            }
        });
    }

    private void answer(int code, String permission, int grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        assertArrayEquals(new String[] { permission }, asked.requestedPermissions);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        PermissionRegistry.getInstance().onRequestPermissionsResult(code, asked.requestedPermissions, new int[] { grant });
    }

    @Test
    public void aGrantedRequestReachesItsListener() throws Exception {
        request(7, "camera");
        answer(7, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals("[{\"name\":\"camera\",\"granted\":true}]", result.toJson(Arrays.asList("camera")).toString());
    }

    @Test
    public void theRationaleIsShownFirstWhenAndroidAsksForIt() throws Exception {
        List<String> mic = Arrays.asList(Manifest.permission.RECORD_AUDIO);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(mic.get(0), true);
        request(8, "microphone");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("microphone", message.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(mic.get(0), false);
        answer(8, mic.get(0), PackageManager.PERMISSION_DENIED);
        assertEquals("[{\"name\":\"microphone\",\"granted\":false}]", result.toJson(Arrays.asList("microphone")).toString());
        assertTrue(result.isNeverAsk());
    }
}
