/*
 * Shows a top bar titled "quotes" above a bound list; init sets only the title, and onAdDismissed
 * has an empty body.
 */
package com.belrara.yuyinpo.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belrara.yuyinpo.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class Tab4Fragment extends AdFragment {


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void init() {
        topbar.setTitle("语录");


    }

    @Override
    protected void onAdDismissed() {



    }
}
