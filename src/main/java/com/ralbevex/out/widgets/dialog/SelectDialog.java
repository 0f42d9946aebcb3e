/*
 * Builds a centred two-button confirm dialog whose title, optional top line and button texts are
 * set through chained setters that each return the dialog. The constructor inflates the layout
 * once, keeps the views in fields and sets the window to three quarters of screen width, so every
 * setter only changes existing views. Either button dismisses first and then reports to the
 * optional SelectDialogListener. showDialog shows the dialog unless it is already visible.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.ui.listener.SelectDialogListener;
import com.ralbevex.out.utils.DisplayUtils;

public class SelectDialog extends Dialog {

    private Context context;
    private TextView titleTv;
    private TextView rightTv;
    private TextView leftTv, topTv;
    private View line;
    /**
     * Can be set directly or through setListener; while null, the buttons only close the dialog.
     */
    public SelectDialogListener listener;

    public SelectDialog(Context context) {
        this(context, R.style.SelectDialog);
    }

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }


    private void initViews() {
        View contentView = View.inflate(getContext(), R.layout.layout_dialog_select, null);
        titleTv = contentView.findViewById(R.id.tv_title);
        rightTv = contentView.findViewById(R.id.tv_right);
        leftTv = contentView.findViewById(R.id.tv_left);
        topTv = contentView.findViewById(R.id.tv_top);
        line = contentView.findViewById(R.id.line);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the listener runs, so the dialog closes even if
                // leftClick throws; the right button follows the same order.
                dismiss();
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });

        setContentView(contentView);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Multiplying before dividing keeps precision: a 1080-pixel-wide screen gives 1080 * 3
            // / 4 = 810 pixels.
            params.width = DisplayUtils.getScreenWidth(context) * 3 / 4;
            window.setAttributes(params);
        }
    }

    /**
     * A String argument picks this overload over Dialog's setTitle(CharSequence), so the text goes
     * to the layout's title view and not the window title.
     */
    public SelectDialog setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
        return this;
    }

    public SelectDialog setTitleRes(int resId) {
        if (titleTv != null) {
            titleTv.setText(resId);
        }
        return this;
    }

    /**
     * Writes the same title view as setTitle and setTitleRes, so whichever of them is called last
     * wins.
     */
    public SelectDialog setContentTitle(int resId) {
        if (titleTv != null) {
            titleTv.setText(resId);
        }
        return this;
    }

    public SelectDialog setContentTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
        return this;
    }


    public SelectDialog setTopTitle(int resId) {
        if (topTv != null) {
            topTv.setText(resId);
            topTv.setVisibility(View.VISIBLE);
        }
        return this;
    }


    /**
     * Null or empty text is ignored and leaves the top line as it was, unlike the resource
     * overload, which always makes it visible.
     */
    public SelectDialog setTopTitle(String title) {
        if (topTv != null && title != null && !title.isEmpty()) {
            topTv.setText(title);
            topTv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SelectDialog setRightTitle(String str) {
        if (rightTv != null) {
            rightTv.setText(str);
        }
        return this;
    }


    public SelectDialog setLeftTitle(String str) {
        if (leftTv != null) {
            leftTv.setText(str);
        }
        return this;
    }

    public SelectDialog setRightColor(int color) {
        if (rightTv != null) {
            rightTv.setTextColor(color);
        }
        return this;
    }

    /**
     * Turns the dialog into a single-button one: the left button and its divider are hidden and
     * the right button takes the bottom background.
     */
    public SelectDialog setSignalBtn() {
        if (line != null && leftTv != null) {
            line.setVisibility(View.GONE);
            leftTv.setVisibility(View.GONE);
            rightTv.setBackgroundResource(R.drawable.bottom_selector_bg);
        }
        return this;
    }


    public SelectDialog setCanceled(boolean canceled) {
        setCanceledOnTouchOutside(canceled);
        return this;
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public SelectDialog setListener(SelectDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Blocks both back-button and outside-touch cancelling, so the user can close the dialog only
     * through a button.
     */
    public SelectDialog setForceShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        // The superclass handling runs first, then the dialog dismisses itself once its window is
        // detached.
        super.onDetachedFromWindow();
        dismiss();
    }


}
