/*
 * LinearLayoutManager whose smooth scrolling runs at a fixed physical speed instead of the default
 * one.
 */
package com.ralbevex.out.widgets;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 50.0F;

    private Context mContext;

    public MyCustomLayoutManager(Context context) {
        super(context);
        this.mContext = context;
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call and aimed at the requested adapter position.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel, so at 440 dpi this gives 0.5 ms per pixel
                // and a 1000 px scroll takes about 500 ms.
                return 220.0F / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
