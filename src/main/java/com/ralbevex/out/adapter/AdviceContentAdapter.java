/*
 * Shows a single-choice list of advice entries: each row shows the entry text and a check image
 * that is selected only for the row at selectedPosition, and a tap moves the selection to that
 * row.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.AdviceCodeEntry;

public class AdviceContentAdapter extends CommRecyclerAdapter<AdviceCodeEntry> {
    public AdviceContentAdapter(@NonNull Context context) {
        super(context, R.layout.item_advice_content);
        this.context = context;
    }

    Context context;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    public int selectedPosition = 0;

    @Override
    public void onUpdate(BaseAdapterHelper helper, AdviceCodeEntry item, int position) {
        helper.setText(R.id.tv_name, item.text);
        ImageView imv = helper.getView(R.id.img_select);
        imv.setSelected(position == selectedPosition);
        helper.setOnClickListener(R.id.ll_category_right, v -> {
            selectedPosition = position;
            // The whole list is redrawn so the previously selected row also clears its check
            // image.
            notifyDataSetChanged();
        });
    }
}
