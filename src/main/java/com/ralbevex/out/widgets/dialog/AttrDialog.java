/*
 * Shows a full-width bottom sheet that lists the sku_arr of a CagetoryGoodsEntry through an
 * AttrAdapter built with the isSearch flag given at construction. The list stays empty until
 * setData runs. The OK button only closes the sheet and passes nothing back.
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
import com.ralbevex.out.adapter.AttrAdapter;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.widgets.CommRecyclerView;

public class AttrDialog extends Dialog {
    CommRecyclerView recyclerView;
    private AttrAdapter attrAdapter;
    /**
     * Passed unchanged to every AttrAdapter that setData creates.
     */
    boolean isSearch;

    public AttrDialog(Context context, boolean isSearch) {
        super(context, R.style.SelectDialog);
        this.isSearch = isSearch;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_attr, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recyclerview);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Builds a fresh adapter on every call, so a second call replaces the earlier adapter and its
     * state instead of reusing it. entry must be non-null, since its sku_arr is read directly.
     */
    public void setData(CagetoryGoodsEntry entry) {
        attrAdapter = new AttrAdapter(getContext(), isSearch);
        recyclerView.setAdapter(attrAdapter);
        attrAdapter.replaceAll(entry.sku_arr);
    }
}
