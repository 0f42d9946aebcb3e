/*
 * Binds the scanner view and title text into ScanHomeActivity after the base class binds its own
 * views. On unbind it clears both before the base unbinding runs.
 */
package com.ralbevex.out.ui.jy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class ScanHomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScanHomeActivity target;

  @UiThread
  public ScanHomeActivity_ViewBinding(ScanHomeActivity target) {
    // Without a given root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanHomeActivity_ViewBinding(ScanHomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.scanView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'scanView'", ZXingView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanHomeActivity target = this.target;
    // A second unbind throws here, so the base unbind is also reached only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanView = null;
    target.titleTv = null;

    super.unbind();
  }
}
