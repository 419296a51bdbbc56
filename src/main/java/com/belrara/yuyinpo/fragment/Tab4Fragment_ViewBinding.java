/*
 * Butterknife binding for Tab4Fragment's list and top bar: fills both fields by id from the root
 * view and nulls them on unbind.
 */
package com.belrara.yuyinpo.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

public class Tab4Fragment_ViewBinding implements Unbinder {
  private Tab4Fragment target;

  public Tab4Fragment_ViewBinding(Tab4Fragment target, View source) {
    this.target = target;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    Tab4Fragment target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.list = null;
    target.topbar = null;
  }
}
