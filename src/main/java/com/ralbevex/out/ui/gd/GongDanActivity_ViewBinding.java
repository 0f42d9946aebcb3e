/*
 * Connects GongDanActivity to its layout. It finds the pager and the date label, then wires the
 * date, search and back views to their click handlers. unbind undoes all of it. The one-argument
 * constructor searches from the window's decor view.
 */
package com.ralbevex.out.ui.gd;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class GongDanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GongDanActivity target;

  private View dateView;

  private View searchView;

  private View backView;

  @UiThread
  public GongDanActivity_ViewBinding(GongDanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GongDanActivity_ViewBinding(final GongDanActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field or method if the id is absent, so a layout
    // missing one of these views fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_bill_content, "field 'viewPager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.tv_date, "field 'dateTv' and method 'onDateClick'");
    // The same date view serves as the dateTv field and as the click source for onDateClick.
    target.dateTv = Utils.castView(view, R.id.tv_date, "field 'dateTv'", TextView.class);
    dateView = view;
    // DebouncingOnClickListener ignores a click that follows right after another, so a fast double
    // tap calls onDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    GongDanActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dateTv = null;

    // Listeners are cleared so the views no longer call into the activity once unbound, and the
    // base class unbinds last.
    dateView.setOnClickListener(null);
    dateView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
