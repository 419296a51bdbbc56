package com.belrara.yuyinpo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

import jaygoo.widget.wlv.WaveLineView;

public class HomeFrament_ViewBinding implements Unbinder {
  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    target.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.waveLineView = c.c(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    target.tvTime = c.c(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    View view;
    view = c.b(source, R.id.imageView, "field 'imageView' and method 'onClick'");
    target.imageView = c.a(view, R.id.imageView, "field 'imageView'", ImageView.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c.b(source, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = c.a(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c.b(source, R.id.qib2, "field 'qib2' and method 'onClick'");
    target.qib2 = c.a(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c.b(source, R.id.qib3, "field 'qib3' and method 'onClick'");
    target.qib3 = c.a(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    target.wdly = c.c(source, R.id.wdly, "field 'wdly'", TextView.class);
    target.tvtime = c.c(source, R.id.tvtime, "field 'tvtime'", TextView.class);
    target.rv = c.c(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }
}
