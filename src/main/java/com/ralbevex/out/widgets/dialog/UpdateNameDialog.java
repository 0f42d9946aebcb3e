/*
 * setName pre-fills the field and shows the dialog, which is full width, pinned to the bottom and
 * slides in with the dialog animation. The confirm button rejects empty input with a toast and
 * leaves the dialog open; otherwise it passes the text to CallBack and closes.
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

/**
 * Bottom input dialog for a name.
 */
public class UpdateNameDialog extends Dialog {
    /**
     * Read at confirm time, so any text typed after setName is what the callback receives.
     */
    TextView nameTv;
    CallBack callBack;

    public UpdateNameDialog(Context context, CallBack callBack) {
        super(context, R.style.InputStyle);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updatename, null);
        setContentView(view);
        nameTv = view.findViewById(R.id.et_name);
        view.findViewById(R.id.ok).setOnClickListener(v -> {
                    String name = nameTv.getText().toString();
                    // TextUtils.isEmpty rejects only null or zero-length text, so a name of spaces
                    // passes through.
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    callBack.callBack(name);
                    dismiss();
                }
        );

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth(context);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(params);
    }

    public interface CallBack {
        void callBack(String name);
    }

    public void setName(String name) {
        // Showing depends on the view lookup: if the field was not found, nothing is filled and
        // the dialog is not shown.
        if (nameTv != null) {
            nameTv.setText(name);
            if (!isShowing()) {
                show();
            }
        }
    }

}
