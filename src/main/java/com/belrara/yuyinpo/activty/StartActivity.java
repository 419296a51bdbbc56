/*
 * Entry screen that checks permissions, then opens LauncherActivity and closes itself.
 */
package com.belrara.yuyinpo.activty;

import android.content.Intent;

import com.belrara.yuyinpo.base.BaseActivity;
import com.belrara.yuyinpo.util.PermissionHelper;
import com.yuyin.zhushou.R;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initViews() {
        // If checkPermissions returns true, navigation is left to the callback: onGranted opens
        // LauncherActivity and onDenied only closes this screen. A false result goes straight to
        // LauncherActivity below.
        if (!PermissionHelper.checkPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent mIntent = new Intent(context, LauncherActivity.class);
                startActivity(mIntent);
                StartActivity.this.finish();
            }

            @Override
            public void onDenied() {
                StartActivity.this.finish();
            }
        })) {
            // 直接跳转到主页面
            Intent mIntent = new Intent(this, LauncherActivity.class);
            startActivity(mIntent);
            this.finish();
        }
    }
}
