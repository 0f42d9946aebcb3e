/*
 * A progress dialog with a message line that touching outside it does not dismiss. setMessage
 * swaps the text, and a dismiss callback can be stored and read back through its getter and
 * setter.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbevex.out.R;

public class LoadingDialog extends Dialog {
    private TextView tvMessage;

    OnDialogDismiss onDialogDismiss;

    public LoadingDialog(Context context) {
        super(context, R.style.SelectDialog);

        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_progress, null);
        tvMessage = view.findViewById(R.id.tv_message);
        setContentView(view);
    }

    /**
     * A null message shows "Loading..." instead of clearing the text; nothing happens if the
     * layout had no tv_message view.
     */
    public void setMessage(String message) {
        if (tvMessage != null) {
            if (message != null) {
                tvMessage.setText(message);
            } else {
                tvMessage.setText("Loading...");
            }
        }
    }

    public OnDialogDismiss getOnDialogDismiss() {
        return onDialogDismiss;
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    public interface OnDialogDismiss {
        void onDismiss();
    }

}
