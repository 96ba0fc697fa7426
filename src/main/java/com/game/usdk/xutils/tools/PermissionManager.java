/*
 * Checks and requests the runtime permissions listed in PERMISSIONS for one Activity, and offers a
 * dialog that sends the user to the app's system settings page. requestPermissions filters the
 * list through lacksPermission, which goes through selfPermissionGranted, and asks the system only
 * for the permissions still missing, under request code 9000. The answer arrives in the Activity's
 * permission result callback, where hasAllPermissionsGranted can read the grant array. The
 * settings page opened from the dialog returns under code 9100.
 */
package com.game.usdk.xutils.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;

/**
 * @Describe requestCode 统一用9000开头，int[] grantResults
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";
    /**
     * The Activity's result handlers must match on these values to tell a permission answer (9000)
     * from a return from the settings page (9100).
     */
    public static final int PERMISSION_REQUEST_CODE_INIT = 9000;
    public static final int PERMISSION_REQUEST_CODE_SETTING = 9100;

    /**
     * Public and mutable, so callers may change the list before requestPermissions runs; all
     * missing entries are requested together in one system call.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private static PermissionManager instance;
    private Activity activity;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call's Activity is stored; later calls return the same instance and ignore
     * their argument, so every check and request uses that first Activity.
     */
    public static PermissionManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PermissionManager(activity);
        }
        return instance;
    }

    public void initPermissions() {
        requestPermissions();
    }


    /**
     * Returns true when at least one permission was missing and a request was sent, and false when
     * all are already held; the user's answer arrives later, not in this value. Example: if only
     * READ_PHONE_STATE is missing, a one-element array is requested under code 9000.
     */
    public boolean requestPermissions() {

        boolean needRequest = false;
        ArrayList<String> lackingPermissions = new ArrayList<String>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (lacksPermission(PERMISSIONS[i])) {
                lackingPermissions.add(PERMISSIONS[i]);
            }
        }
        if (lackingPermissions.size() > 0) {
            needRequest = true;
            requestRealPermissions(activity, lackingPermissions.toArray(new String[lackingPermissions.size()]), PERMISSION_REQUEST_CODE_INIT);
        }
        return needRequest;
    }


    /**
     * Any PERMISSION_DENIED entry gives false; an empty array gives true.
     */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every given permission is missing: once one permission is granted the flag
     * turns false and can never return to true. With no arguments it returns true.
     */
    public boolean lacksPermissions(String... permissions) {
        boolean allPermissionsLacking = true;
        for (String permission : permissions) {
            if (allPermissionsLacking && lacksPermission(permission)) {
                allPermissionsLacking = true;
            } else {
                allPermissionsLacking = false;
            }
        }
        return allPermissionsLacking;
    }

    public boolean lacksPermission(String permission) {
        return !selfPermissionGranted(activity, permission);
    }

    /**
     * Mirror of lacksPermissions: true only when every permission is granted, and true with no
     * arguments. Example: WRITE granted then READ missing gives true, then false.
     */
    public boolean permissionsGrand(String... permissions) {
        boolean allPermissionGrand = true;
        for (String permission : permissions) {
            if (allPermissionGrand && !lacksPermission(permission)) {
                allPermissionGrand = true;
            } else {
                allPermissionGrand = false;
            }
        }
        return allPermissionGrand;
    }

    /**
     * Static so it can be used without an instance; below Android M (API 23) the result stays
     * true, and each call logs the permission with its result.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        LoggerU.i("permission：" + permission + " granted: " + result);
        return result;
    }

    /**
     * Only starts the system request; the outcome reaches the Activity's
     * onRequestPermissionsResult with this request code.
     */
    public void requestRealPermissions(Activity context, String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(context, permission, requestCode);

    }

    /**
     * @param context
     * @param tips    　弹窗说明
     */
    public void showPermissionDialog(final Context context, String tips) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(tips + " 我们保证权限获取仅用于必要功能")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {   //前往应用权限设置页面重新设置权限
                        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())), PERMISSION_REQUEST_CODE_SETTING);
                        dialogInterface.dismiss();
                    }
                })
                .create();
        // With cancel turned off and no negative button, the only way out is the button that opens
        // the settings page.
        dialog.setCancelable(false);
        dialog.show();
    }
}
