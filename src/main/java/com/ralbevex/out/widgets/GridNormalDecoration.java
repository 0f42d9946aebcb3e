/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring items end up two
 * spacings apart while items at the list's outer edges get a single spacing.
 */
package com.ralbevex.out.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线.
 */

public class GridNormalDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;
    private int spanCount;

    /**
     * The spacing is truncated to whole pixels.
     */
    public GridNormalDecoration(float spacing, int spanCount) {
        this.spacing = (int) spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
