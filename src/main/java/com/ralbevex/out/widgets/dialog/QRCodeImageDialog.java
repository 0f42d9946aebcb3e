/*
 * A centered dialog shows a single FrescoImageView, with a close icon that dismisses it. Calls
 * chain as setContent(uri).showDialog(). setContent passes the string to the image view's
 * setImageUri and returns the dialog, and showDialog shows it only when it is not already showing.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralbevex.out.R;
import com.ralbevex.out.widgets.FrescoImageView;

public class QRCodeImageDialog extends Dialog {
    private Context context;
    private FrescoImageView imgContent;

    public QRCodeImageDialog(Context context) {
        this(context, R.style.SelectDialog);
    }

    public QRCodeImageDialog(Context context, int themResId) {
        super(context, themResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.layout_dialog_notice, null);

        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgContent = rootView.findViewById(R.id.img_content);

        setContentView(rootView);

        Window mWindow = getWindow();
        // getWindow can return null for a dialog, so the centering gravity is applied only when a
        // window exists.
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            mWindow.setAttributes(lp);
        }
    }

    public QRCodeImageDialog setContent(String content) {
        imgContent.setImageUri(content);
        return this;
    }

    public void showDialog() {
        if (!this.isShowing()) {
            this.show();
        }
    }

}
