/*
 * Records which children a ViewGroup has at construction and swaps visibility between them and
 * three state views supplied by a subclass. Each of onLoading, onEmpty and onError shows one state
 * view and hides the content. onDone brings the content back and hides every state view.
 */
package com.ralbevex.out.widgets.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches a content area between its own children (done) and a loading, empty or error view
 * that a subclass builds and that is added to the same area.
 */
public abstract class SmartLoadingLayout {
    private final ViewGroup contentView;
    /**
     * Holds only the children present when the constructor ran; views added later are neither
     * hidden nor restored by show.
     */
    private final List<View> contentChildren = new ArrayList<>();
    private View[] stateViews;

    protected SmartLoadingLayout(ViewGroup contentView) {
        this.contentView = contentView;
        for (int i = 0; i < contentView.getChildCount(); i++) {
            contentChildren.add(contentView.getChildAt(i));
        }
    }

    public static DefaultLoadingLayout createDefaultLayout(Context context, ViewGroup contentView) {
        return new DefaultLoadingLayout(context, contentView);
    }

    /**
     * Must run before any on-state call, because until it does stateViews is null.
     */
    protected void addStateViews(View loadingView, View emptyView, View errorView) {
        stateViews = new View[]{loadingView, emptyView, errorView};
        for (View view : stateViews) {
            view.setVisibility(View.GONE);
            contentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onLoading() {
        show(stateViews[0]);
    }

    public void onEmpty() {
        show(stateViews[1]);
    }

    public void onError() {
        show(stateViews[2]);
    }

    public void onDone() {
        show(null);
    }

    /**
     * A null stateView means done: the recorded content becomes visible and every state view is
     * set to GONE.
     */
    private void show(View stateView) {
        for (View child : contentChildren) {
            child.setVisibility(stateView == null ? View.VISIBLE : View.GONE);
        }
        for (View view : stateViews) {
            view.setVisibility(view == stateView ? View.VISIBLE : View.GONE);
        }
    }
}
