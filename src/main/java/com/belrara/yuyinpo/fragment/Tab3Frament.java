package com.belrara.yuyinpo.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belrara.yuyinpo.ViewIds;
import com.belrara.yuyinpo.activty.MineActivity;
import com.belrara.yuyinpo.activty.ScanActivity;
import com.belrara.yuyinpo.ad.AdFragment;
import com.belrara.yuyinpo.util.PermissionHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * Photo recognition tab. type records which button was pressed (0 mine page, 1 and 2 scan modes)
 * so the action after the ad knows where to go.
 */
public final class Tab3Frament extends AdFragment {
   /**
    * -1 means no button chosen yet; onAdDismissed then opens nothing.
    */
   private int type = -1;
    private HashMap _$_findViewCache;

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).setTitle("拍照识别");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).addLeftImageButton(R.mipmap.ic_mine, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The mine button needs no permission, unlike the two scan buttons, which set type
                // only once the permissions are granted.
                Tab3Frament.this.setType(0);
                Tab3Frament.runPendingAction(Tab3Frament.this);
            }
        });
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.btnScanFirst)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(Tab3Frament.getHostActivity(Tab3Frament.this), new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        Tab3Frament.this.setType(1);
                        Tab3Frament.runPendingAction(Tab3Frament.this);
                    }
                }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.btnScanSecond)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(Tab3Frament.getHostActivity(Tab3Frament.this), new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        Tab3Frament.this.setType(2);
                        Tab3Frament.runPendingAction(Tab3Frament.this);
                    }
                }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    /**
     * Reads type at run time inside the posted Runnable. Types 1 and 2 open ScanActivity with a
     * "type" extra of the same value, 0 opens MineActivity with no extras, and any other value
     * does nothing.
     */
    @Override
    protected void onAdDismissed() {
        super.onAdDismissed();
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                Pair[] pairs;
                FragmentActivity hostActivity;
                int type = Tab3Frament.this.getType();
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            pairs = new Pair[]{TuplesKt.to("type", Tab3Frament.this.getType())};
                            hostActivity = Tab3Frament.this.requireActivity();
                            AnkoInternals.internalStartActivity(hostActivity, ScanActivity.class, pairs);
                        }
                    } else {
                        pairs = new Pair[]{TuplesKt.to("type", Tab3Frament.this.getType())};
                        hostActivity = Tab3Frament.this.requireActivity();
                        AnkoInternals.internalStartActivity(hostActivity, ScanActivity.class, pairs);
                    }
                } else {
                    pairs = new Pair[0];
                    hostActivity = Tab3Frament.this.requireActivity();
                    AnkoInternals.internalStartActivity(hostActivity, MineActivity.class, pairs);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache holds views of the destroyed layout, so it is cleared to force fresh lookups
        // when the view is recreated.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Lazily caches views by id. It returns null without caching when the fragment has no view. A
     * null lookup result is also stored, but a cached null is looked up again on the next call.
     */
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

    public static final FragmentActivity getHostActivity(Tab3Frament frament) {
        return frament.activity;
    }

    /**
     * Routes every button through the ad check; navigation happens in onAdDismissed.
     */
    public static final void runPendingAction(Tab3Frament frament) {
        frament.checkAdBeforeAction();
    }
}
