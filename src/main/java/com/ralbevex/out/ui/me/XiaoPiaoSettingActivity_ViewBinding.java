/*
 * Binds XiaoPiaoSettingActivity's two switches and its back row on top of
 * BaseActivity_ViewBinding, whose constructor runs first with the same target and source. The
 * one-argument constructor binds against the window's decor view. unbind clears this class's
 * fields and the listener, then calls the parent unbind.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class XiaoPiaoSettingActivity_ViewBinding extends BaseActivity_ViewBinding {

    private XiaoPiaoSettingActivity target;

    private View backView;

    @UiThread
    public XiaoPiaoSettingActivity_ViewBinding(XiaoPiaoSettingActivity target) {
        // The decor view is used as source so that lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoPiaoSettingActivity_ViewBinding(XiaoPiaoSettingActivity target, View source) {
        super(target, source);
        this.target = target;

        target.switchCustomer = Utils.findRequiredViewAsType(source, R.id.switch_customer, "field 'switchCustomer'", Switch.class);
        target.switchBusiness = Utils.findRequiredViewAsType(source, R.id.switch_business, "field 'switchBusiness'", Switch.class);
        backView = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");

        // A debounced click on the back row runs onBackClick, which saves before the screen
        // finishes.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        XiaoPiaoSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchCustomer = null;
        target.switchBusiness = null;
        backView.setOnClickListener(null);
        backView = null;

        // Called last, so the parent clears its own bindings after this class has cleared its own.
        super.unbind();
    }
}
