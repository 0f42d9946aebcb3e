/*
 * Category menu with exactly one highlighted row. menuSelectPosition decides which row gets the
 * yellow background, and a tap moves the highlight, reports the tapped position to
 * itemClickListener and redraws the list.
 */
package com.ralbevex.out.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.CategoryEntry;

public class MenuAdapter extends CommRecyclerAdapter<CategoryEntry> {

    /**
     * Public so the owner can set or read the selection. The default 0 highlights the first row
     * before any tap.
     */
    public int menuSelectPosition = 0;
    Context context;
    public MenuAdapter(@NonNull Context context) {
        super(context,R.layout.item_menu);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CategoryEntry item, int position) {
        helper.setText(R.id.tv_name, item.name);
        helper.setBackgroundRes(R.id.ll_category_right,position == menuSelectPosition?R.drawable.round_yellow2_bg:R.drawable.round_code_bg);
        helper.getView().setOnClickListener(view->{
            // The position is stored before notifyDataSetChanged so the rebind draws the new
            // highlight. Redrawing the whole list also clears the highlight from the previously
            // selected row.
            menuSelectPosition = position;
            itemClickListener.onItemClick(position);
            notifyDataSetChanged();
        });
    }

}
