package com.belrara.yuyinpo.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.belrara.yuyinpo.ViewIds;
import com.belrara.yuyinpo.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaItem;
import com.quexin.pickmedialib.MediaPickContract;
import com.quexin.pickmedialib.PickConfig;
import com.quexin.pickmedialib.PickResult;
import com.yuyin.zhushou.R;

import java.util.HashMap;

/**
 * Demo screen for the media picker. Each button launches with its own request code, which the
 * result callback uses to choose the message.
 */
public final class TestFragment extends BaseFragment {
   private ActivityResultLauncher<PickConfig> pickLauncher;
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).setTitle(org.litepal.R.string.app_name);
        ((Button)this.findCachedView(ViewIds.btnPickImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The launcher is set in onAdvanced attach, so a null check guards clicks before
                // registration.
                ActivityResultLauncher launcher = TestFragment.getPickLauncher(TestFragment.this);
                if (launcher != null) {
                    PickConfig config = new PickConfig();
                    config.pickImage();
                    config.setRequestCode(1);
                    launcher.launch(config);
                }

            }
        });
        ((Button)this.findCachedView(ViewIds.btnPickImages)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher launcher = TestFragment.getPickLauncher(TestFragment.this);
                if (launcher != null) {
                    PickConfig config = new PickConfig();
                    config.pickImage();
                    config.setMaxCount(9);
                    config.setRequestCode(2);
                    launcher.launch(config);
                }

            }
        });
        ((Button)this.findCachedView(ViewIds.btnPickVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher launcher = TestFragment.getPickLauncher(TestFragment.this);
                if (launcher != null) {
                    PickConfig config = new PickConfig();
                    config.pickVideo();
                    config.setMaxCount(9);
                    config.setRequestCode(3);
                    launcher.launch(config);
                }

            }
        });
        ((Button)this.findCachedView(ViewIds.btnPickAudio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher launcher = TestFragment.getPickLauncher(TestFragment.this);
                if (launcher != null) {
                    PickConfig config = new PickConfig();
                    config.pickAudio();
                    config.setMaxCount(9);
                    config.setRequestCode(4);
                    launcher.launch(config);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            this._$_findViewCache.put(id, found);
            return found;
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens in onAttach because the activity result API requires registering
        // before the fragment reaches the started state.
        this.pickLauncher = this.registerForActivityResult(new MediaPickContract(), new ActivityResultCallback<PickResult>() {
            @Override
            public final void onActivityResult(PickResult it) {
                // Failed or cancelled picks are ignored with no feedback.
                if (it.isSuccess()) {
                    String content;
                    QMUITopBarLayout topbar;
                    TestFragment fragment;
                    switch(it.getRequestCode()) {
                        case 1:
                            fragment = TestFragment.this;
                            topbar = (QMUITopBarLayout)TestFragment.this.findCachedView(ViewIds.topbar);
                            // Code 1 is a single image pick, so only the first item's path is
                            // shown; an empty result list would throw here.
                            Object item = it.getResultData().get(0);
                            content = ((MediaItem)item).getPath();
                            showPickedResult(fragment, topbar, content);
                            break;
                        case 2:
                            fragment = TestFragment.this;
                            topbar = (QMUITopBarLayout)TestFragment.this.findCachedView(ViewIds.topbar);
                            // Codes 2 to 4 allow up to 9 items and only report the count.
                            content = "选择了" + it.getResultData().size() + "张图片";
                            showPickedResult(fragment, topbar, content);
                            break;
                        case 3:
                            fragment = TestFragment.this;
                            topbar = (QMUITopBarLayout)TestFragment.this.findCachedView(ViewIds.topbar);
                            content = "选择了" + it.getResultData().size() + "个视频";
                            showPickedResult(fragment, topbar, content);
                            break;
                        case 4:
                            fragment = TestFragment.this;
                            topbar = (QMUITopBarLayout)TestFragment.this.findCachedView(ViewIds.topbar);
                            content = "选择了" + it.getResultData().size() + "个音频";
                            showPickedResult(fragment, topbar, content);
                    }
                }

            }
        });
    }

    public static final ActivityResultLauncher getPickLauncher(TestFragment fragment) {
        return fragment.pickLauncher;
    }

    public static final void showPickedResult(TestFragment fragment, View view, String content) {
        fragment.showTip(view, content);
    }
}
