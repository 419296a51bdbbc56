/*
 * Binds HomeFrament's views by id and wires its click handling, following ButterKnife's Unbinder
 * contract. The constructor looks up each required view and stores it in the fragment's fields;
 * for imageView and the three buttons it also keeps its own reference and installs a listener that
 * forwards to HomeFrament.onClick. unbind reverses this, nulling the fragment's fields and its own
 * references and removing those listeners, and a second call throws because target is already
 * null.
 */
package com.belrara.yuyinpo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yuyin.zhushou.R;

import jaygoo.widget.wlv.WaveLineView;

public class HomeFrament_ViewBinding implements Unbinder {
  private HomeFrament target;

  /**
   * Kept only so unbind can remove the click listeners after the fragment's fields have been
   * cleared.
   */
  private View viewImageView, viewQib1, viewQib2, viewQib3;

  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    this.target = target;
    // Throws an exception naming the field if the layout lacks this id or the view has another
    // type, so a layout change breaks binding at once.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    View view;
    // Fetched as a plain View first because the same object needs both the cast for the field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onClick'");
    viewImageView = view;
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    // DebouncingOnClickListener filters rapid repeat clicks before anything reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
    viewQib1 = view;
    target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
    viewQib2 = view;
    target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
    viewQib3 = view;
    target.qib3 = Utils.castView(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wdly = Utils.findRequiredViewAsType(source, R.id.wdly, "field 'wdly'", TextView.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFrament target = this.target;
    // A second unbind lands here, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above catches any repeated call.
    this.target = null;
    target.topbar = null;
    target.bannerView = null;
    target.waveLineView = null;
    target.tvTime = null;
    target.imageView = null;
    target.qib1 = null;
    target.qib2 = null;
    target.qib3 = null;
    target.wdly = null;
    target.tvtime = null;
    target.rv = null;
    // Removing the listeners stops a later click from reaching a fragment whose view fields are
    // now null.
    viewImageView.setOnClickListener(null);
    viewImageView = null;
    viewQib1.setOnClickListener(null);
    viewQib1 = null;
    viewQib2.setOnClickListener(null);
    viewQib2 = null;
    viewQib3.setOnClickListener(null);
    viewQib3 = null;
  }
}
