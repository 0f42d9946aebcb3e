/*
 * Invisible drawable that only forwards its level changes to a listener as a 0 to 100 value.
 */
package com.ralbevex.out.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class LoadingProgressDrawable extends Drawable {
    private MyPhotoView.LoadSuccessListener listener;

    public void draw(@NonNull Canvas canvas) {
    }

    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    protected boolean onLevelChange(int level) {
        if (listener != null)
            listener.onChange(level / 100);
        // Returning true reports that the level change altered the drawable.
        return true;
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setListener(MyPhotoView.LoadSuccessListener listener) {
        this.listener = listener;
    }
}
