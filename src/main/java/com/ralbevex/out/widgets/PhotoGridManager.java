/*
 * A GridLayoutManager with nothing added; spanCount sets how many columns the grid lays out.
 */
package com.ralbevex.out.widgets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of the photo picker.
 */
public class PhotoGridManager extends GridLayoutManager {

    public PhotoGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
