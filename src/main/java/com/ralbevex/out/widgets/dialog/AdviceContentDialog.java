/*
 * A full-width sheet anchored to the bottom of the screen lists AdviceCodeEntry items. When OK is
 * pressed, it hands the entry the adapter has marked as selected to the caller's CallBack. The
 * constructor builds the views and window once. showDialog attaches the adapter, loads the entries
 * and then shows the dialog, so it is the call that fills the list.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.AdviceContentAdapter;
import com.ralbevex.out.entity.AdviceCodeEntry;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.widgets.CommRecyclerView;

import java.util.List;

public class AdviceContentDialog extends Dialog {
    CommRecyclerView recyclerView;
    CallBack callBack;
    private AdviceContentAdapter adapter;

    public AdviceContentDialog(Context context, CallBack callBack) {
        super(context, R.style.SelectDialog);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_advice_content, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new AdviceContentAdapter(context);
        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        // OK reports the entry at the adapter's selectedPosition only when that index is below the
        // item count, then dismisses either way. For example, with 3 items and position 3, nothing
        // is reported. The close icon dismisses without any callback.
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            if (adapter.getItemCount() > adapter.selectedPosition) {
                callBack.callBack(adapter.getItem(adapter.selectedPosition));
            }
            dismiss();
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is set to the full screen width in pixels and the sheet sits at the
        // bottom. setAttributes pushes the changed width and gravity to the window.
        lp.width = DisplayUtils.getScreenWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
    }

    public void setData() {

    }

    /**
     * Each call replaces the adapter's whole list with entries before showing.
     */
    public void showDialog(List<AdviceCodeEntry> entries) {
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(entries);
        show();
    }

    public interface CallBack {
        void callBack(AdviceCodeEntry entry);
    }
}
