/*
 * A confirm dialog three quarters of the screen wide that shows a TransferEntry's title and tips.
 * The left button only closes it, and the right button closes it and then runs the CallBack.
 * updateTimer rewrites the right button's label with a count of seconds.
 */
package com.netease.nim.uikit.business.session.costom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class TransferDialog extends Dialog {


    private Context context;
    private TextView titleTv;
    private TextView descTv;
    private TextView rightTv;
    private TextView leftTv;
    private CallBack callBack;

    /**
     * initViews runs inside the delegated constructor before callBack is assigned, so the click
     * handler reads the field only when the button is clicked.
     */
    public TransferDialog(Context context,CallBack callBack) {
        this(context, R.style.easy_dialog_style);
        this.callBack=callBack;

    }

    public TransferDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();

    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.layout_dialog_im_select, null);
        titleTv = view.findViewById(R.id.tv_title);
        descTv = view.findViewById(R.id.tv_desc);
        rightTv = view.findViewById(R.id.tv_right);
        leftTv = view.findViewById(R.id.tv_left);
        leftTv.setOnClickListener(v -> {
            dismiss();
        });
        rightTv.setOnClickListener(v -> {
            dismiss();
            if(callBack!=null){
                callBack.callBack();
            }
        });

        setContentView(view);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // For example, a screen 1080 pixels wide gives a dialog 810 pixels wide.
            lp.width = 3 * getScreenWidth(context) / 4;//设置宽度
            dialogWindow.setAttributes(lp);
        }
    }
    /**
     * 获取屏幕宽
     */
    public int getScreenWidth(Context context) {
        // The context must be an Activity, or the cast below throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public void showDialog(TransferEntry transferEntry) {
        // A call made while the dialog is already showing is ignored, so its text is not replaced.
        if (!isShowing()) {
            titleTv.setText(transferEntry.transfer_title);
            descTv.setText(transferEntry.transfer_tips);
            show();
        }
    }

    public void updateTimer(int time) {
        if (rightTv != null) {
            // For example, time 5 produces the label 确定(5秒).
            rightTv.setText("确定(" + time + "秒)");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
    }

    public interface CallBack
    {
        void callBack();
    }
}
