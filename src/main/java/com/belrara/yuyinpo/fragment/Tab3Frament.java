/*
 * Shows a top bar with a profile button and two scan buttons; each sets a type and calls
 * checkAdBeforeAction, and onAdDismissed reads that type to choose which activity to open. The
 * scan buttons ask for camera and storage permission first and set their type only once permission
 * is granted. Views are found through findCachedView, whose id-keyed cache is emptied in
 * onDestroyView.
 */
package com.belrara.yuyinpo.fragment;

import android.view.View;

import com.belrara.yuyinpo.ViewIds;
import com.belrara.yuyinpo.activty.MineActivity;
import com.belrara.yuyinpo.activty.ScanActivity;
import com.belrara.yuyinpo.ad.AdFragment;
import com.belrara.yuyinpo.util.PermissionHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class Tab3Frament extends AdFragment {
   /**
    * -1 means no action chosen yet; onAdDismissed opens nothing for -1 or any value other than 0,
    * 1 or 2.
    */
   private int type = -1;
    /**
     * Created lazily on the first lookup; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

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
            public void onClick(View v) {
                // The type must be set before the ad check, because onAdDismissed reads it to
                // decide where to go.
                Tab3Frament.this.setType(0);
                checkAdBeforeAction();
            }
        });
        this.findCachedView(ViewIds.btnScanFirst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Set only inside onGranted, so a denied request leaves the earlier type
                        // unchanged.
                        Tab3Frament.this.setType(1);
                        checkAdBeforeAction();
                    }
                }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        this.findCachedView(ViewIds.btnScanSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Tab3Frament.this.setType(2);
                        checkAdBeforeAction();
                    }
                }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    @Override
    protected void onAdDismissed() {
        super.onAdDismissed();
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).post(new Runnable() {
            @Override
            public void run() {
                int type = Tab3Frament.this.getType();
                // 0 opens MineActivity with no extras; 1 and 2 both open ScanActivity with an
                // extra "type" carrying that value.
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            AnkoInternals.internalStartActivity(requireActivity(), ScanActivity.class,
                                    new Pair[]{TuplesKt.to("type", type)});
                        }
                    } else {
                        AnkoInternals.internalStartActivity(requireActivity(), ScanActivity.class,
                                new Pair[]{TuplesKt.to("type", type)});
                    }
                } else {
                    AnkoInternals.internalStartActivity(requireActivity(), MineActivity.class, new Pair[0]);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Cached views belong to the destroyed view tree; clearing keeps them from being returned
     * after the view is recreated.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * On a miss, searches the current root and caches the result; a null result is stored too but
     * counts as a miss next time, so the search repeats. Returns null without caching while the
     * fragment has no view.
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
}
