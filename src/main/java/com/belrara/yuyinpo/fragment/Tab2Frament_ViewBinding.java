package com.belrara.yuyinpo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

/**
 * Assigns each view of the fragment layout to its matching field by id; the strings name the field
 * for error messages.
 */
public class Tab2Frament_ViewBinding implements Unbinder {
  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    target.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.iv = c.c(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv1 = c.c(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = c.c(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = c.c(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.rv = c.c(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }
}
