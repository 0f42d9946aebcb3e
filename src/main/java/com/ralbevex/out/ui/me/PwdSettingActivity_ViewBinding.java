/*
 * Binds a PwdSettingActivity to its view tree. It fills the two password fields and forwards
 * debounced taps on the save view to onSaveClick. Unbind clears both fields and the listener, then
 * calls the base unbind; it may run only once.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class PwdSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PwdSettingActivity target;

  private View saveClickView;

  @UiThread
  public PwdSettingActivity_ViewBinding(PwdSettingActivity target) {
    // Without a source view, lookups use the window's decor view, so the content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdSettingActivity_ViewBinding(final PwdSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'pwdEt'", EditText.class);
    target.rePwdEt = Utils.findRequiredViewAsType(source, R.id.et_re_pwd, "field 'rePwdEt'", EditText.class);

    // The save view is a click target only, so no activity field holds it.
    View view = Utils.findRequiredView(source, R.id.tv_login, "method 'onSaveClick'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    PwdSettingActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdEt = null;
    target.rePwdEt = null;

    // Detaching the listener stops a surviving view from calling into the released activity.
    saveClickView.setOnClickListener(null);
    saveClickView = null;

    super.unbind();
  }
}
