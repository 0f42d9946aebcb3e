/*
 * Builds, entirely in code, the three state views that SmartLoadingLayout switches between, and
 * offers setters for their text, icon, click handling and spinner tint. The constructor has to end
 * with addStateViews, which adds the views to the content area, hidden. The setters change child
 * views that are kept in fields, so they work whether they are called before or after a state is
 * shown.
 */
package com.ralbevex.out.widgets.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading, empty and error views built in code: a spinner; an optional icon over a description
 * (the whole view clickable); a message with a retry button.
 */
public class DefaultLoadingLayout extends SmartLoadingLayout {
    private final ProgressBar progressBar;
    private final LinearLayout emptyView;
    private final ImageView emptyIcon;
    private final TextView emptyText;
    private final Button retryButton;

    /**
     * Package-private, so instances come from SmartLoadingLayout.createDefaultLayout. The super
     * call records the content area's existing children before any state view is added, so these
     * built views never count as content.
     */
    DefaultLoadingLayout(Context context, ViewGroup contentView) {
        super(contentView);
        FrameLayout loadingView = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        loadingView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = centeredColumn(context);
        emptyIcon = new ImageView(context);
        // The icon stays hidden until replaceEmptyIcon gives it a drawable, so by default the
        // empty view shows only its text.
        emptyIcon.setVisibility(View.GONE);
        emptyView.addView(emptyIcon);
        emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        emptyView.addView(emptyText);

        LinearLayout errorView = centeredColumn(context);
        TextView errorText = new TextView(context);
        errorText.setText("加载失败");
        errorView.addView(errorText);
        retryButton = new Button(context);
        retryButton.setText("重试");
        errorView.addView(retryButton);

        // The argument order matters: loading, empty and error are the views that onLoading,
        // onEmpty and onError show.
        addStateViews(loadingView, emptyView, errorView);
    }

    private static LinearLayout centeredColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        return column;
    }

    /**
     * null keeps the current description.
     */
    public void setEmptyDescription(String description) {
        if (description != null) {
            emptyText.setText(description);
        }
    }

    /**
     * A null drawable clears the image but still marks the icon visible.
     */
    public void replaceEmptyIcon(Drawable icon) {
        emptyIcon.setImageDrawable(icon);
        emptyIcon.setVisibility(View.VISIBLE);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }

    public void setErrorButtonListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setProgressBarColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
