/*
 * Presents a named item in a full-width bottom dialog with a tick toggle and reports the toggle
 * state on confirm. setName fills the label and shows the dialog. Tapping the choose row flips
 * isSelect and swaps the tick image, and confirm passes isSelect to CallBack and closes.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.utils.DisplayUtils;

public class XJDialog extends Dialog {
    private TextView nameTv;
    private ImageView chooseImg;
    CallBack callBack;
    /**
     * Starts false and is never reset by setName, so a reused dialog keeps the last toggle state.
     */
    private boolean isSelect;

    public XJDialog(Context context, CallBack callBack) {
        super(context, R.style.InputStyle);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sj, null);
        setContentView(view);
        nameTv = view.findViewById(R.id.tv_name);
        chooseImg = view.findViewById(R.id.img_cloud);
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.ok).setOnClickListener(v -> {
                    // With no callback, the confirm tap does nothing and the dialog stays open.
                    if (callBack != null) {
                        callBack.callBack(isSelect);
                        dismiss();
                    }
                }
        );
        view.findViewById(R.id.layout_choose).setOnClickListener(
                v -> {
                    isSelect = !isSelect;
                    // The image changes only on toggles, so before the first tap it shows whatever
                    // the layout provides.
                    chooseImg.setImageResource(isSelect ? R.drawable.ic_select_p : R.drawable.ic_select_n);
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
        void callBack(boolean select);
    }

    public void setName(String name) {
        if (nameTv != null) {
            nameTv.setText(name);
            if (!isShowing()) {
                show();
            }
        }
    }


}
