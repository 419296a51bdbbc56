/*
 * Checks the start screen's permission gate. With permissions granted, launch ends on the
 * launcher, whose texts include all four tab titles. With the first requested permission denied,
 * the start activity finishes and starts nothing besides the permission request.
 */
package com.belrara.yuyinpo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.activty.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestBase {

    @Test
    public void grantedPermissionsOpenTheLauncherOnTheRecordTab() {
        LauncherActivity launcher = launch();
        assertTrue(texts(launcher).containsAll(java.util.Arrays.asList("录音", "我的录音", "听歌识曲", "媒体选择")));
    }

    @Test
    public void aDeniedPermissionClosesTheStartScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Unset entries stay 0, which is PERMISSION_GRANTED, so only the first permission is
        // denied.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(start.isFinishing());
        shadowOf(start).getNextStartedActivity(); // the permission dialog itself
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
