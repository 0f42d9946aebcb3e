/*
 * Binds MainActivity's bottom bar and view pager to their views after the base class binds its
 * own, and clears them again in unbind. Binding fails if either view id is not found in the source
 * view.
 */
package com.ralbevex.out.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.BottomBarLayout;
import com.ralbevex.out.widgets.NoScrollViewPager;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the source, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        target.bottomBarLayout = Utils.findRequiredViewAsType(source, R.id.llayout_bottom, "field 'bottomBarLayout'", BottomBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomBarLayout = null;
        target.viewPager = null;

        super.unbind();
    }
}
