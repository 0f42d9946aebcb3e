/*
 * Static helpers build and show a bottom action sheet: an optional title, one tappable row per
 * string in items separated by thin dividers, and an OK row that just closes. Tapping a row closes
 * the sheet and hands that row's text to the DialogItemClickListener. Row backgrounds are picked
 * from drawable selectors by position and by whether a title is shown. The screen-size helpers
 * read the default display through an Activity's WindowManager, so the Context given must be an
 * Activity.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.utils.DisplayUtils;

public class MyDialog {
    private static Dialog dialog;
    private static TextView messageTextView;

    /**
     * Builds and shows a new Dialog on each call and returns it, so the caller can dismiss it
     * later. items must be non-null. dialogClickListener is called without a null check when a row
     * is tapped.
     */
    public static Dialog ShowDialog(final Context context, String title, String[] items, final DialogItemClickListener dialogClickListener) {

        // This local dialog shadows the static field of the same name, so the click listeners
        // below close the instance built here.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_radio, null);
        dialog.setContentView(view);

        // A null or empty title hides both the title and its divider, which also changes the first
        // row's background below.
        if (title == null || title.equals("")) {
            view.findViewById(R.id.title).setVisibility(View.GONE);
            view.findViewById(R.id.title_divider).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }


        // 列表
        final LinearLayout layout = view.findViewById(R.id.dialogLayout);
        // Clears any children the layout was inflated with, so only the rows built below appear.
        layout.removeAllViews();
        int length = items.length;
        // 10 dp converted to pixels and used as padding on all four sides of each row.
        int padding = DisplayUtils.dip2px(context, 10);

        for (int i = 0; i < items.length; i++) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 1;

            final TextView tv = new TextView(context);
            tv.setLayoutParams(layoutParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setText(items[i]);
            tv.setTextColor(context.getResources().getColor(android.R.color.black));

            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            // Background choice, traced for three items: without a title the rows get top2,
            // center, bottom2; with a title they get center, center, bottom2. A single item gets
            // bottom either way.
            if (i != length - 1) {
                if (title == null || title.equals("")) {
                    if (i == 0) {
                        tv.setBackgroundResource(R.drawable.menudialog_top2_selector);
                    } else {
                        tv.setBackgroundResource(R.drawable.menudialog_center_selector);
                    }
                } else {
                    tv.setBackgroundResource(R.drawable.menudialog_center_selector);
                }
            } else {
                if (length == 1) {
                    tv.setBackgroundResource(R.drawable.menudialog_bottom_selector);
                } else {
                    tv.setBackgroundResource(R.drawable.menudialog_bottom2_selector);
                }
            }

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Dismisses first, then reports the tapped row's text, which is items[i] as
                    // shown.
                    dialogClickListener.confirm(tv.getText().toString());
                }
            });

            layout.addView(tv);

            // A 1 px gray divider follows every row but the last, so n items add n - 1 dividers.
            if (i != length - 1) {
                TextView divider = new TextView(context);
                divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(android.R.color.darker_gray);
                layout.addView(divider);
            }
        }

        view.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width comes from this class's own getScreenWidth, which needs an Activity
        // context.
        lp.width = getScreenWidth(context);// 设置宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();

        return dialog;
    }

    /**
     * The cast throws ClassCastException for any Context that is not an Activity. The width is in
     * pixels of the default display; getScreenHeight works the same way for height.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * dp to px
     */
    private static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncation: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public interface OnAlertViewClickListener {
        void confirm(String value);

        void cancel();
    }

    public interface DialogItemClickListener {
        void confirm(String value);
    }

    public interface OnTimeAlertViewClickListener {
        void confirm();
    }

}
