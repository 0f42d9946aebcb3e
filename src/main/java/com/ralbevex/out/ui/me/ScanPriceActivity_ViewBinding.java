/*
 * Binds a ScanPriceActivity to its view tree. It fills the price field, the upc text and the name
 * text, and forwards debounced taps on the save view to onPublishClick. Unbind clears these fields
 * and the listener, then calls the base unbind; it may run only once.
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

public class ScanPriceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScanPriceActivity target;

  private View saveClickView;

  @UiThread
  public ScanPriceActivity_ViewBinding(ScanPriceActivity target) {
    // Without a source view, lookups search the window's decor view, so the content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanPriceActivity_ViewBinding(final ScanPriceActivity target, View source) {
    super(target, source);

    this.target = target;

    // The id tv_price is bound as an EditText; a layout holding a view of another type there
    // throws at bind time.
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceEt'", EditText.class);
    target.upcTv = Utils.findRequiredViewAsType(source, R.id.tv_upc, "field 'upcTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);

    // The save view is only a click target and has no matching activity field.
    View view = Utils.findRequiredView(source, R.id.tv_login, "method 'onPublishClick'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScanPriceActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceEt = null;
    target.upcTv = null;
    target.nameTv = null;

    // The listener is removed so a surviving view no longer calls into the released activity.
    saveClickView.setOnClickListener(null);
    saveClickView = null;

    super.unbind();
  }
}
