/*
 * Binds SearchActivity's inputEt to et_search and routes debounced clicks on tv_search to
 * onSearchClick. unbind clears the field and the listener, and throws if it is called a second
 * time.
 */
package com.ralbevex.out.ui.bill;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchActivity target;

    private View searchView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        super(target, source);
        this.target = target;

        // A missing view or one of the wrong type fails here, at bind time, rather than later in
        // the activity.
        target.inputEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'inputEt'",EditText.class);

        searchView = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputEt = null;
        // The listener is removed so the detached view no longer calls into the activity.
        searchView.setOnClickListener(null);
        searchView = null;

        super.unbind();
    }
}
