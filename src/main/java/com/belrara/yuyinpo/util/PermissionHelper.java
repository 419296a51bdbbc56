/*
 * Asks for runtime permissions and delivers the outcome to one pending callback. ask collects the
 * permissions not yet granted and, if any are missing, stores the callback and starts the system
 * request. BaseActivity forwards the result to onRequestPermissionsResult, which calls onGranted
 * or onDenied. Only one request can be pending at a time.
 */
package com.belrara.yuyinpo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，结果由 BaseActivity 转交回来
 */
public final class PermissionHelper {

    private static final int REQUEST_CODE = 0x5A;
    private static final String[] APP_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Only one callback is kept; a new request made before the previous answer arrives replaces
     * it.
     */
    private static PermissionCallback pending;

    public interface PermissionCallback {
        void onGranted();

        default void onDenied() {
        }
    }

    /**
     * 申请应用所需的全部权限；已全部授予时返回 false，不会有回调
     */
    public static boolean checkPermissions(Activity activity, PermissionCallback callback) {
        return ask(activity, callback, APP_PERMISSIONS);
    }

    public static void requestPermission(Context context, PermissionCallback callback, String... permissions) {
        // The context must be an Activity. When nothing is missing, no request is made, so the
        // callback runs here directly.
        if (!ask((Activity) context, callback, permissions)) {
            callback.onGranted();
        }
    }

    private static boolean ask(Activity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Returns whether a system request was started; false means every permission is already
        // granted.
        if (missing.isEmpty()) {
            return false;
        }
        pending = callback;
        // Only the missing permissions are requested; for example, if only CAMERA is missing, the
        // dialog asks for that one alone.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = pending;
        // Results with another request code, or with no pending callback, are ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Cleared before the callback runs, so the callback can start a new request.
        pending = null;
        for (int result : grantResults) {
            // A single refused permission is enough for onDenied, and onGranted is then skipped.
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
