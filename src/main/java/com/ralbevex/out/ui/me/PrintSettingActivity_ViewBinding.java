/*
 * Binds a PrintSettingActivity to its view tree. It fills the status text, the two link icons, the
 * auto switch and the auto row, and attaches debounced click listeners that forward to the
 * activity. The bluetooth and cloud icons act both as fields and as click targets; the bluetooth
 * row is a click target only. Unbind clears the activity's fields, detaches all three listeners
 * and then calls the base unbind, and it may run only once.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class PrintSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrintSettingActivity target;

  private View bluetoothClickView;

  private View cloudClickView;

  private View printClickView;

  @UiThread
  public PrintSettingActivity_ViewBinding(PrintSettingActivity target) {
    // With no source given, views are looked up in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintSettingActivity_ViewBinding(final PrintSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws when the id is missing or the type differs, so a layout without
    // these views fails at bind time.
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTv'", TextView.class);
    View view;
    // A single lookup supplies both the bluetoothImg field and the view that forwards taps to
    // onBluetoothImgClick.
    target.bluetoothImg = Utils.castView(view = Utils.findRequiredView(source, R.id.img_bluetooth, "field 'bluetoothImg' and method 'onBluetoothImgClick'"), R.id.img_bluetooth, "field 'bluetoothImg'", ImageView.class);
    bluetoothClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBluetoothImgClick();
      }
    });

    target.cloudImg = Utils.castView(view = Utils.findRequiredView(source, R.id.img_cloud, "field 'cloudImg' and method 'onCloudImgClick'"), R.id.img_cloud, "field 'cloudImg'", ImageView.class);
    cloudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudImgClick();
      }
    });

    // The switch is bound without a click listener; the activity attaches its own checked-change
    // listener.
    target.aSwitchAuto = Utils.findRequiredViewAsType(source, R.id.switch_auto, "field 'aSwitchAuto'", Switch.class);
    target.autoLayout = Utils.findRequiredViewAsType(source, R.id.ll_auto, "field 'autoLayout'", LinearLayout.class);

    // The bluetooth row only forwards taps to onPrintClick, which opens the device search screen.
    view = Utils.findRequiredView(source, R.id.ll_bluetooth, "method 'onPrintClick'");
    printClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrintClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrintSettingActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.bluetoothImg = null;
    target.cloudImg = null;
    target.aSwitchAuto = null;
    target.autoLayout = null;

    // Listeners are detached before the references are dropped, so views cannot call back into a
    // released activity.
    bluetoothClickView.setOnClickListener(null);
    bluetoothClickView = null;
    cloudClickView.setOnClickListener(null);
    cloudClickView = null;
    printClickView.setOnClickListener(null);
    printClickView = null;

    super.unbind();
  }
}
