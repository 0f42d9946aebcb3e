/*
 * A full-width input sheet anchored to the bottom asks for a price. On OK it shows a toast when
 * the field is empty; otherwise it passes the entered text to the caller's CallBack and closes.
 * setPrice can pre-fill the field any time after construction, since the field is bound in the
 * constructor.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbevex.out.R;
import com.ralbevex.out.utils.DisplayUtils;

public class PriceDialog extends Dialog {
    TextView priceTv;
    CallBack callBack;

    public PriceDialog(Context context, CallBack callBack) {
        super(context, R.style.InputStyle);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_price, null);
        setContentView(view);
        priceTv = view.findViewById(R.id.et_price);
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            String content = priceTv.getText().toString();
            // TextUtils.isEmpty treats "" as empty, so the sheet stays open until something is
            // typed. The text is passed on exactly as entered.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
            } else {
                callBack.callBack(content);
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
    }

    public void setPrice(String price) {
        if (priceTv != null) {
            priceTv.setText(price);
        }
    }

    public interface CallBack {
        void callBack(String price);
    }
}
