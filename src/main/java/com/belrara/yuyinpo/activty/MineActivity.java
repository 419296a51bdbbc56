/*
 * Shows a top bar titled with the app name, whose back button closes the screen, and the installed
 * version name read from the package manager.
 */
package com.belrara.yuyinpo.activty;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.belrara.yuyinpo.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

/**
 * 我的：应用名称与版本
 */
public class MineActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle(R.string.app_name);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the package lookup throws, the error is only logged and the version view keeps
        // whatever text the layout gives it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
