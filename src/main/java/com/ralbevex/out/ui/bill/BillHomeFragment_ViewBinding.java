/*
 * Looks up a BillHomeFragment's views, writes them into its fields and wires its tab and
 * right-icon clicks; unbind later releases all of it. The constructor runs first and keeps the
 * four clickable views, so unbind can detach their listeners; unbind may run only once.
 */
package com.ralbevex.out.ui.bill;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;

public class BillHomeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is caught.
   */
  private BillHomeFragment target;

  private View flayoutJxzView;
  private View flayoutYwcView;
  private View flayoutYqxView;
  private View imgRightView;

  @UiThread
  public BillHomeFragment_ViewBinding(final BillHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if source lacks the id, so a layout missing any of these views
    // fails at binding time instead of leaving a null field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_bill_content, "field 'viewPager'", ViewPager.class);
    target.jxzTv = Utils.findRequiredViewAsType(source, R.id.tv_jxz, "field 'jxzTv'", TextView.class);
    target.ywcTv = Utils.findRequiredViewAsType(source, R.id.tv_ywc, "field 'ywcTv'", TextView.class);
    target.yqxTv = Utils.findRequiredViewAsType(source, R.id.tv_yqx, "field 'yqxTv'", TextView.class);
    target.jxzLine = Utils.findRequiredView(source, R.id.line_jxz, "field 'jxzLine'");
    target.ywcLine = Utils.findRequiredView(source, R.id.line_ywc, "field 'ywcLine'");
    target.yqxLine = Utils.findRequiredView(source, R.id.line_yqx, "field 'yqxLine'");
    view = Utils.findRequiredView(source, R.id.flayout_jxz, "method 'onTabClick'");
    flayoutJxzView = view;
    // The debouncing listener ignores clicks that follow the first until the main thread
    // re-enables it, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three tab containers call the same handler with the tapped view, so the fragment
        // tells the tabs apart by that view.
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_ywc, "method 'onTabClick'");
    flayoutYwcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_yqx, "method 'onTabClick'");
    flayoutYqxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right, "method 'onRightClick'");
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillHomeFragment target = this.target;
    // Stops a second unbind, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.jxzTv = null;
    target.ywcTv = null;
    target.yqxTv = null;
    target.jxzLine = null;
    target.ywcLine = null;
    target.yqxLine = null;

    // The listeners are detached before the references are dropped, so these views no longer call
    // back into the fragment.
    flayoutJxzView.setOnClickListener(null);
    flayoutJxzView = null;
    flayoutYwcView.setOnClickListener(null);
    flayoutYwcView = null;
    flayoutYqxView.setOnClickListener(null);
    flayoutYqxView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
