/*
 * Tests PermissionManager's requests made through a Robolectric activity: which of its PERMISSIONS
 * are asked for and with which request code, how granted results are judged, and the settings
 * dialog. Each test reads the outcome from the activity's shadow: the last permission request or
 * the next activity started for a result.
 */
package com.game.usdk.xutils.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.branefen.h5app.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionManagerTest extends AppTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void requestsOnlyTheMissingPermissionsWithCode9000() {
        // With READ already granted, only WRITE and the phone state remain, and they are asked for
        // in that order.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // requestPermissions returns true when it actually asked for something.
        assertTrue(PermissionManager.getInstance(activity).requestPermissions());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionManager.PERMISSION_REQUEST_CODE_INIT, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
    }

    @Test
    public void nothingIsRequestedWhenAllAreGranted() {
        shadowOf(activity.getApplication()).grantPermissions(PermissionManager.PERMISSIONS);

        // When every permission in PERMISSIONS is held, it returns false and makes no request at
        // all.
        assertFalse(PermissionManager.getInstance(activity).requestPermissions());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void allGrantedOnlyWithoutADenial() {
        PermissionManager manager = PermissionManager.getInstance(activity);
        assertTrue(manager.hasAllPermissionsGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        // A single DENIED entry in the results makes the whole check false.
        assertFalse(manager.hasAllPermissionsGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(manager.permissionsGrand(Manifest.permission.READ_PHONE_STATE));
        // permissionsGrand is true only when every permission named is held; WRITE is missing
        // here.
        assertFalse(manager.permissionsGrand(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void theSettingsDialogStartsTheAppSettingsWith9100() {
        PermissionManager.getInstance(activity).showPermissionDialog(activity, "需要存储权限");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog cannot be cancelled, so the user has to use one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        // The positive button opens the system app-details screen for this package, for a result
        // with PERMISSION_REQUEST_CODE_SETTING.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionManager.PERMISSION_REQUEST_CODE_SETTING, started.requestCode);
        Intent intent = started.intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.branefen.h5app", intent.getDataString());
    }
}
