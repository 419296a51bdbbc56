/*
 * Sets up every screen in a fixed order: the optional full-screen flag, the layout from
 * getLayoutId, ButterKnife binding, and then the subclass's initViews. It also manages a single
 * loading dialog at a time and short-lived tips. The back key is routed through an overridable
 * hook, and permission results are forwarded to PermissionHelper.
 */
package com.belrara.yuyinpo.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.belrara.yuyinpo.util.PermissionHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Both fields point at this activity and are set before initViews runs.
     */
    protected BaseActivity context;
    protected BaseActivity activity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 为 false 时界面全屏显示（如相机预览）
     */
    protected boolean isTopBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // The window flag is added before setContentView so the layout is full-screen from the
        // start.
        if (!isTopBarEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Binding has to come after setContentView, since the views exist only then, and before
        // initViews, which may use the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Subclasses override doOnBackPressed, not onBackPressed, to change back handling.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    protected void showLoading(String msg) {
        // Any dialog still showing is dismissed first, so at most one loading dialog exists at a
        // time.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showErrorTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    /**
     * 短暂显示的提示框，由 view 的消息队列关闭
     */
    static void showTip(View view, int iconType, String msg) {
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(view.getContext())
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The dismissal is posted on the given view's message queue and runs 1500 ms later.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that requests made through PermissionHelper get their callbacks.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
