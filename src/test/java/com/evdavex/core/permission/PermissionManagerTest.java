/*
 * Drives a permission request for the "microphone" key through PermissionManager under
 * Robolectric, then checks the rationale dialog and the result handed back. request builds a
 * PermissionCallback bound to the test activity, and its onResult stores the PermissionResult in
 * the result field. deny answers the request the activity last recorded by feeding a denial into
 * the shared PermissionRegistry instance. The test clicks the rationale's positive button and
 * idles the main looper before calling deny, which expects the activity to have recorded a request
 * by then.
 */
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

    /**
     * Only onResult assigns result, so the field stays null until a result for this request is
     * delivered.
     */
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

    /**
     * Checks that the last request carried the expected code and exactly one permission, then
     * reports that same array as denied. A mismatch fails before any result is delivered.
     */
    private void deny(int code, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        assertArrayEquals(new String[] { permission }, asked.requestedPermissions);
        PermissionRegistry.getInstance().onRequestPermissionsResult(code, asked.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
    }

    @Test
    public void theRationaleIsShownFirstWhenAndroidAsksForIt() throws Exception {
        List<String> mic = Arrays.asList(Manifest.permission.RECORD_AUDIO);
        // With the rationale flag set for RECORD_AUDIO, the request is expected to show a dialog
        // before anything is asked of the system.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(mic.get(0), true);
        request(8, "microphone");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog's message is expected to read the key itself.
        assertEquals("microphone", message.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Clearing the rationale flag before the denial makes it look like a denial the user asked
        // not to be asked about again, which isNeverAsk then reports.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(mic.get(0), false);
        deny(8, mic.get(0));
        assertEquals("[{\"name\":\"microphone\",\"granted\":false}]", result.toJson(Arrays.asList("microphone")).toString());
        assertTrue(result.isNeverAsk());
    }
}
