/*
 * Test screen with four buttons that each open the media picker with a PickConfig tagged by
 * request code 1 to 4: one image, up to 9 images, up to 9 videos, or up to 9 audio files. The
 * launcher is registered in onAttach, and its callback switches on the returned request code to
 * show a tip on the top bar with the first file's path or the number of items picked. Views are
 * found through an id-keyed cache that onDestroyView empties.
 */
package com.belrara.yuyinpo.fragment;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.belrara.yuyinpo.ViewIds;
import com.belrara.yuyinpo.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickContract;
import com.quexin.pickmedialib.PickConfig;
import com.quexin.pickmedialib.PickResult;
import com.yuyin.zhushou.R;

import java.util.HashMap;

public final class TestFragment extends BaseFragment {
   /**
    * Set in onAttach and read by every click handler; the request code in each PickConfig is what
    * routes the result.
    */
   private ActivityResultLauncher<PickConfig> pickLauncher;
    private HashMap<Integer, View> viewCache;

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
        this.findCachedView(ViewIds.btnPickImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launcher is set in onAttach, so a null check guards clicks before
                // registration.
                if (pickLauncher != null) {
                    PickConfig config = new PickConfig();
                    config.pickImage();
                    // Code 1 makes the result callback show the first picked item's path instead
                    // of a count.
                    config.setRequestCode(1);
                    pickLauncher.launch(config);
                }

            }
        });
        this.findCachedView(ViewIds.btnPickImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickLauncher != null) {
                    PickConfig config = new PickConfig();
                    config.pickImage();
                    // Caps the selection at 9; codes 2 to 4 report how many items came back.
                    config.setMaxCount(9);
                    config.setRequestCode(2);
                    pickLauncher.launch(config);
                }

            }
        });
        this.findCachedView(ViewIds.btnPickVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickLauncher != null) {
                    PickConfig config = new PickConfig();
                    config.pickVideo();
                    config.setMaxCount(9);
                    config.setRequestCode(3);
                    pickLauncher.launch(config);
                }

            }
        });
        this.findCachedView(ViewIds.btnPickAudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickLauncher != null) {
                    PickConfig config = new PickConfig();
                    config.pickAudio();
                    config.setMaxCount(9);
                    config.setRequestCode(4);
                    pickLauncher.launch(config);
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
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * On a miss, searches the current root and caches the result; a null result is stored but
     * treated as a miss next time. Returns null without caching while no view exists.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            this.viewCache.put(id, found);
            return found;
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach happens before the fragment is created, which AndroidX requires
        // of registerForActivityResult.
        this.pickLauncher = this.registerForActivityResult(new MediaPickContract(), new ActivityResultCallback<PickResult>() {
            @Override
            public void onActivityResult(PickResult result) {
                // Failed or cancelled picks show nothing, and so does any code outside 1 to 4.
                if (result.isSuccess()) {
                    switch(result.getRequestCode()) {
                        case 1:
                            showTip(findCachedView(ViewIds.topbar), result.getResultData().get(0).getPath());
                            break;
                        case 2:
                            showTip(findCachedView(ViewIds.topbar), "选择了" + result.getResultData().size() + "张图片");
                            break;
                        case 3:
                            showTip(findCachedView(ViewIds.topbar), "选择了" + result.getResultData().size() + "个视频");
                            break;
                        case 4:
                            // The last case needs no break, since control leaves the switch here
                            // anyway.
                            showTip(findCachedView(ViewIds.topbar), "选择了" + result.getResultData().size() + "个音频");
                    }
                }

            }
        });
    }
}
