/*
 * Connects ShopTimeActivity's annotated fields and click handlers to the views of its layout, and
 * releases them again. The constructor looks up each required view in source and assigns the list
 * container and title to the activity's fields. It also attaches debouncing click listeners that
 * call onAddTimeClick and onRightClick. unbind undoes all of this once.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class ShopTimeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ShopTimeActivity target;

    private View addTimeClickView;
    private View rightClickView;

    @UiThread
    public ShopTimeActivity_ViewBinding(ShopTimeActivity target) {
        // Without an explicit root view, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopTimeActivity_ViewBinding(final ShopTimeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.timeRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'timeRootLayout'", LinearLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_time, "method 'onAddTimeClick'");
        // The view is kept so that unbind can detach the listener from the same view.
        addTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddTimeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onRightClick'");
        rightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightClick();
            }
        });
    }

    @Override
    public void unbind() {
        ShopTimeActivity target = this.target;
        // A second call to unbind fails, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeRootLayout = null;
        target.titleTv = null;

        addTimeClickView.setOnClickListener(null);
        addTimeClickView = null;
        rightClickView.setOnClickListener(null);
        rightClickView = null;

        // The parent's bindings are released last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
