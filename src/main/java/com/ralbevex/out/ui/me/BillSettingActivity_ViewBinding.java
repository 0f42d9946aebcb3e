/*
 * Connects BillSettingActivity to its layout: the eight day images img_day0 to img_day7 go into
 * the activity's fields, and the eight rows ll_day0 to ll_day7 forward taps to onDay0Click through
 * onDay7Click. The row views are kept so unbind can remove their listeners. unbind clears
 * everything and can run only once per binding.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class BillSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private BillSettingActivity target;

  private View llDay0View;

  private View llDay1View;

  private View llDay2View;

  private View llDay3View;

  private View llDay4View;

  private View llDay5View;

  private View llDay6View;

  private View llDay7View;

  @UiThread
  public BillSettingActivity_ViewBinding(BillSettingActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated into the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillSettingActivity_ViewBinding(final BillSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if its id is missing or is not an ImageView, and names the field in the
    // message.
    target.day0Img = Utils.findRequiredViewAsType(source, R.id.img_day0, "field 'day0Img'", ImageView.class);
    target.day1Img = Utils.findRequiredViewAsType(source, R.id.img_day1, "field 'day1Img'", ImageView.class);
    target.day2Img = Utils.findRequiredViewAsType(source, R.id.img_day2, "field 'day2Img'", ImageView.class);
    target.day3Img = Utils.findRequiredViewAsType(source, R.id.img_day3, "field 'day3Img'", ImageView.class);
    target.day4Img = Utils.findRequiredViewAsType(source, R.id.img_day4, "field 'day4Img'", ImageView.class);
    target.day5Img = Utils.findRequiredViewAsType(source, R.id.img_day5, "field 'day5Img'", ImageView.class);
    target.day6Img = Utils.findRequiredViewAsType(source, R.id.img_day6, "field 'day6Img'", ImageView.class);
    target.day7Img = Utils.findRequiredViewAsType(source, R.id.img_day7, "field 'day7Img'", ImageView.class);
    // The row views, not the images, receive the taps; each listener passes its fixed day index on
    // through the matching onDay...Click method.
    view = Utils.findRequiredView(source, R.id.ll_day0, "method 'onDay0Click'");
    llDay0View = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished
    // dispatching, so a fast double tap toggles a day only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay0Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day1, "method 'onDay1Click'");
    llDay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day2, "method 'onDay2Click'");
    llDay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day3, "method 'onDay3Click'");
    llDay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day4, "method 'onDay4Click'");
    llDay4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day5, "method 'onDay5Click'");
    llDay5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay5Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day6, "method 'onDay6Click'");
    llDay6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay6Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day7, "method 'onDay7Click'");
    llDay7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay7Click();
      }
    });
  }

  @Override
  public void unbind() {
    // Held in a local because this.target is nulled next, before the image fields are cleared.
    BillSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the image fields lets the activity drop its views once unbound.
    target.day0Img = null;
    target.day1Img = null;
    target.day2Img = null;
    target.day3Img = null;
    target.day4Img = null;
    target.day5Img = null;
    target.day6Img = null;
    target.day7Img = null;

    // Detaching the listeners breaks the link from each row view back to the activity.
    llDay0View.setOnClickListener(null);
    llDay0View = null;
    llDay1View.setOnClickListener(null);
    llDay1View = null;
    llDay2View.setOnClickListener(null);
    llDay2View = null;
    llDay3View.setOnClickListener(null);
    llDay3View = null;
    llDay4View.setOnClickListener(null);
    llDay4View = null;
    llDay5View.setOnClickListener(null);
    llDay5View = null;
    llDay6View.setOnClickListener(null);
    llDay6View = null;
    llDay7View.setOnClickListener(null);
    llDay7View = null;

    // Lets the base binding release whatever it bound.
    super.unbind();
  }
}
