/*
 * Binds AdviceActivity's three views (content label, number label and note field) into its fields,
 * and routes taps on ll_content and tv_ok to onContentClick and onOkClick through debouncing
 * listeners. unbind reverses all of this by nulling the activity's fields and the stored row
 * views, and it may be called only once.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class AdviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AdviceActivity target;

  private View llContentView;

  private View tvOkView;

  @UiThread
  public AdviceActivity_ViewBinding(AdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or has the wrong type, so the layout must
    // contain each of these views.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.noTv = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'noTv'", TextView.class);
    target.descEt = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'descEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onContentClick'");
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOkClick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the activity's view fields can still
    // be nulled afterwards.
    AdviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.noTv = null;
    target.descEt = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    llContentView.setOnClickListener(null);
    llContentView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;

    super.unbind();
  }
}
