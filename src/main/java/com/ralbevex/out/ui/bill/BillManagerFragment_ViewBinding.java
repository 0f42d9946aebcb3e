/*
 * Wires BillManagerFragment to its layout. The constructor finds each required view by id, fills
 * the fragment's fields and attaches debounced click listeners that call the fragment's handler
 * methods. unbind reverses all of it and may be called only once.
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

/**
 * Holds the fragment only between construction and unbind.
 */
public class BillManagerFragment_ViewBinding implements Unbinder {
  private BillManagerFragment target;

  /**
   * These view references exist only so unbind can detach the click listeners it set.
   */
  private View view7f0902ff;

  private View view7f090368;

  private View view7f0900e0;

  private View view7f0900e4;

  private View view7f0900e3;

  private View view7f090352;

  private View view7f09010b;

  @UiThread
  public BillManagerFragment_ViewBinding(BillManagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error if the id is missing or the view is not of the
    // given class. The quoted text names the field in that message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_bill_content, "field 'viewPager'", ViewPager.class);
    target.jxzTv = Utils.findRequiredViewAsType(source, R.id.tv_jxz, "field 'jxzTv'", TextView.class);
    target.ywcTv = Utils.findRequiredViewAsType(source, R.id.tv_ywc, "field 'ywcTv'", TextView.class);
    target.yqxTv = Utils.findRequiredViewAsType(source, R.id.tv_yqx, "field 'yqxTv'", TextView.class);
    target.jxzLine = Utils.findRequiredView(source, R.id.line_jxz, "field 'jxzLine'");
    target.ywcLine = Utils.findRequiredView(source, R.id.line_ywc, "field 'ywcLine'");
    target.yqxLine = Utils.findRequiredView(source, R.id.line_yqx, "field 'yqxLine'");
    View view;
    // tv_date is both a bound field and a click target, so one lookup feeds the cast into dateTv
    // and also the listener.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'dateTv' and method 'onDateClick'");
    target.dateTv = Utils.castView(view, R.id.tv_date, "field 'dateTv'", TextView.class);
    view7f0902ff = view;
    // The debouncing listener collapses rapid repeated taps, so one burst runs onDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'switchTv' and method 'onSwitchClick'");
    target.switchTv = Utils.castView(view, R.id.tv_switch, "field 'switchTv'", TextView.class);
    view7f090368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick();
      }
    });
    // All three tab containers route to onTabClick and pass the clicked view, because that method
    // switches on the view's id.
    view = Utils.findRequiredView(source, R.id.flayout_jxz, "method 'onTabClick'");
    view7f0900e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_ywc, "method 'onTabClick'");
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_yqx, "method 'onTabClick'");
    view7f0900e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    view7f090352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    view7f09010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillManagerFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.jxzTv = null;
    target.ywcTv = null;
    target.yqxTv = null;
    target.jxzLine = null;
    target.ywcLine = null;
    target.yqxLine = null;
    target.dateTv = null;
    target.switchTv = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
    view7f090368.setOnClickListener(null);
    view7f090368 = null;
    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
    view7f090352.setOnClickListener(null);
    view7f090352 = null;
    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
  }
}
