/*
 * Pads each RecyclerView item equally on all four sides, so neighbouring cells sit two margins
 * apart.
 */
package com.ralbevex.out.photos.model;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1dp gap on every side of each photo cell.
 */
public class ItemMarginDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 1dp in pixels, rounded: a density of 2.625 gives 3 px and 0.75 gives 1 px.
        int margin = Math.round(view.getResources().getDisplayMetrics().density);
        outRect.set(margin, margin, margin, margin);
    }
}
