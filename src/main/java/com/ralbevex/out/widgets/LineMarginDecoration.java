/*
 * Draws divider bands between RecyclerView rows, inset by the same padding on the left and right.
 * getItemOffsets reserves a strip of height pixels below every child, and onDraw fills that strip
 * under the chosen visible children with the colour picked in the constructor.
 */
package com.ralbevex.out.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbevex.out.R;

public class LineMarginDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int height;
    private int padding;
    private boolean showTop;

    public LineMarginDecoration(int height, boolean showTop, boolean grayLine, Context context) {
        this.height = height;
        // The one padding value is used as the inset on both sides, e.g. a 1080 px wide list with
        // no list padding and padding 42 gives a band from x 42 to x 1038.
        this.padding = context.getResources().getDimensionPixelOffset(R.dimen.margin_14);
        this.showTop = showTop;
        this.dividerPaint = new Paint();
        // grayLine selects the c_e5 colour, otherwise c_ff is used.
        if (grayLine) {
            this.dividerPaint.setColor(context.getResources().getColor(R.color.c_e5));
            return;
        }
        this.dividerPaint.setColor(context.getResources().getColor(R.color.c_ff));
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        outRect.set(0, 0, 0, this.height);
    }

    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int childCount = recyclerView.getChildCount();
        int left = recyclerView.getPaddingLeft() + padding;
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight() - padding;
        // no divider below the last visible child; the first one is skipped unless showTop is set
        for (int i = 0; i < childCount - 1; i++) {
            if (this.showTop) {
                drawLine(recyclerView, i, canvas, left, right);
            } else if (i > 0) {
                drawLine(recyclerView, i, canvas, left, right);
            }
        }
    }

    /**
     * position is an index among the currently attached child views, not an adapter position; the
     * band starts at the child's bottom and spans the height reserved by getItemOffsets.
     */
    private void drawLine(RecyclerView recyclerView, int position, Canvas canvas, int left, int right) {
        View view = recyclerView.getChildAt(position);
        canvas.drawRect(left, view.getBottom(), right, view.getBottom() + this.height, this.dividerPaint);
    }
}
