/*
 * A popup three quarters of the screen wide, which the back key cannot cancel, shows a scanned
 * goods entry: image, name, price and on-shelf status. Its close, left and right buttons are
 * reported to a SelectDialogListener2. showDialog fills the views from a QRCodeEntity and shows
 * the dialog. The listener can be set through setListener or the public field.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.entity.QRCodeEntity;
import com.ralbevex.out.ui.listener.SelectDialogListener2;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.widgets.FrescoImageView;

public class ScanDialog extends Dialog {
    private Context context;
    private FrescoImageView goodsImg;
    private TextView nameTv, statusTv, priceTv, rightTv, leftTv, topTv;
    private View line;
    private QRCodeEntity entity;
    public SelectDialogListener2 listener;

    public ScanDialog(Context context) {
        this(context, R.style.SelectDialog);
    }

    public ScanDialog(Context context, int themResId) {
        super(context, themResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.layout_dialog_scan, null);

        goodsImg = rootView.findViewById(R.id.img_goods);
        nameTv = rootView.findViewById(R.id.tv_name);
        priceTv = rootView.findViewById(R.id.tv_price);
        statusTv = rootView.findViewById(R.id.tv_status);
        rightTv = rootView.findViewById(R.id.tv_right);
        leftTv = rootView.findViewById(R.id.tv_left);
        topTv = rootView.findViewById(R.id.tv_top);
        line = rootView.findViewById(R.id.line);

        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Close and left dismiss the dialog before notifying the listener, and nothing is
                // reported when no listener is set.
                if (listener != null) {
                    listener.closeClick();
                }
            }
        });

        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button does not dismiss, so the dialog stays open after the listener
                // runs.
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });

        // Neither the back key nor an outside touch can cancel it; it closes through the close and
        // left buttons or when its window detaches.
        setCancelable(false);
        setContentView(rootView);

        Window mWindow = getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = DisplayUtils.getScreenWidth(context) * 3 / 4;
            mWindow.setAttributes(lp);
        }
    }

    public void showDialog(QRCodeEntity entity) {
        this.entity = entity;
        goodsImg.setImageUri(entity.img_url);
        priceTv.setText(entity.price);
        nameTv.setText(entity.goods_name);
        // Status 1 labels the item as listed (上架) and sets the right button to the opposite action
        // (下架). Any other status swaps the two labels.
        statusTv.setText(entity.status == 1 ? "上架" : "下架");
        rightTv.setText(entity.status == 1 ? "下架" : "上架");
        if (!this.isShowing()) {
            this.show();
        }
    }

    public ScanDialog setListener(SelectDialogListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
    }
}
