/*
 * Binds GongDanSubmitActivity's description field and connects the confirm and cancel views to
 * onOkClick and onCancelClick. unbind detaches them again. Given only the activity, the lookup
 * starts from the window's decor view.
 */
package com.ralbevex.out.ui.gd;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class GongDanSubmitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GongDanSubmitActivity target;

  private View okView;

  private View cancelView;

  @UiThread
  public GongDanSubmitActivity_ViewBinding(GongDanSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GongDanSubmitActivity_ViewBinding(final GongDanSubmitActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id throws at bind time, with a message naming the field or method that needed it.
    target.descEt = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'descEt'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOkClick'");
    okView = view;
    // Clicks in quick succession collapse into one, so a fast double tap on confirm calls
    // onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    GongDanSubmitActivity target = this.target;
    // Unbinding twice throws. Otherwise the field and both listeners are cleared before the base
    // class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descEt = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    super.unbind();
  }
}
