/*
 * Holds one RecyclerView row and gives adapters setters that take a child view's id. Each setter
 * goes through getView(int), which finds a view once with findViewById and then serves it from a
 * SparseArray keyed by id. Repeated binds of a recycled row therefore skip the view-tree search.
 */
package com.ralbevex.out.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbevex.out.widgets.FrescoImageView;

/**
 * Row holder of CommRecyclerAdapter; looks child views up by id once and caches them.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and kept as long as the holder lives, so entries stay valid across rebinds
     * of the same row view.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    public View getView() {
        return itemView;
    }

    /**
     * The cast is unchecked: asking for the wrong view type compiles, but fails with
     * ClassCastException where the result is used. A null lookup is stored, yet SparseArray.get
     * still returns null, so the search repeats on the next call.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * colorRes is a color resource id resolved against the row's context, unlike
     * setBackgroundColor, which takes a packed ARGB value.
     */
    public void setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    /**
     * false hides the view with GONE.
     */
    public void setVisible(int viewId, boolean visible) {
        setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /**
     * false hides the view with INVISIBLE, so it keeps its space.
     */
    public void setInVisible(int viewId, boolean visible) {
        setVisible(viewId, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setImageUri(int viewId, String uri) {
        ((FrescoImageView) getView(viewId)).setImageUri(uri);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
