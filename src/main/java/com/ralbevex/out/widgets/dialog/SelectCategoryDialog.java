/*
 * Shows a bottom sheet listing categories and hands the one the user picks to the caller. The
 * constructor builds the layout, wires the cancel and confirm buttons and sizes the window.
 * setData then installs a fresh adapter, fills it and shows the dialog, so confirm only acts after
 * setData has run. Confirm reads the adapter's current selection and passes it to CallBack before
 * closing.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.SelectCategoryAdapter;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.widgets.CommRecyclerView;

import java.util.List;

public class SelectCategoryDialog extends Dialog {
    private CommRecyclerView recyclerView;
    /**
     * Created anew on every setData call, so an earlier selection is dropped; null until the first
     * setData.
     */
    private SelectCategoryAdapter categoryAdapter;

    private CallBack callBack;

    public interface CallBack {
        void callBack(CategoryScaEntry entry);
    }

    public SelectCategoryDialog(final Context context, CallBack callBack) {
        super(context, R.style.SelectDialog);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_category, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recyclerview);
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until setData has created an adapter, the tap is ignored and the dialog stays
                // open.
                if (categoryAdapter != null) {
                    CategoryScaEntry entry = categoryAdapter.getSelected();
                    // With no selection yet, the dialog stays open and a short toast asks the user
                    // to pick one first.
                    if (entry != null) {
                        callBack.callBack(entry);
                        dismiss();
                    } else {
                        Toast.makeText(context, "请先选择一级分类", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth(context);
        // Integer division runs first, so a 1921-pixel screen gives 1921 / 4 = 480, times 3 = 1440
        // pixels high.
        params.height = DisplayUtils.getScreenHeight(context) / 4 * 3;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(params);

    }

    public void setData(List<CategoryScaEntry> entries) {
        categoryAdapter = new SelectCategoryAdapter(getContext());
        recyclerView.setAdapter(categoryAdapter);
        if (entries != null) {
            categoryAdapter.replaceAll(entries);
        }
        // The guard lets setData be called again on a visible dialog to refresh its list without
        // calling show a second time.
        if (!isShowing()) {
            show();
        }
    }
}
