/*
 * Assigns SoundsSettingActivity's two switches and seek bar from the layout and clears them on
 * unbind. No click handlers are wired here, because that activity sets its own listeners in
 * initViews.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class SoundsSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SoundsSettingActivity target;

    @UiThread
    public SoundsSettingActivity_ViewBinding(SoundsSettingActivity target) {
        // The one-argument form searches the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SoundsSettingActivity_ViewBinding(SoundsSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.switchNotifications = Utils.findRequiredViewAsType(source, R.id.switch_notifications, "field 'switchNotifications'", Switch.class);
        target.switchVibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'switchVibrate'", Switch.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        SoundsSettingActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchNotifications = null;
        target.switchVibrate = null;
        target.seekBar = null;

        super.unbind();
    }
}
