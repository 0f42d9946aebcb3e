/*
 * A LinearLayoutManager with nothing added; orientation and reverseLayout are handed straight to
 * it.
 */
package com.ralbevex.out.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * List of the photo picker's folders.
 */
public class PhotoLinearManager extends LinearLayoutManager {

    public PhotoLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
