/*
 * Lets the user pick one category, and only categories whose goods_count is below 1 can be picked.
 * Each row shows the name and a subtitle, and its colors depend on whether goods exist. The chosen
 * row index is kept in index, drawn as a checked icon, and returned by getSelected.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.CategoryScaEntry;

public class SelectCategoryAdapter extends CommRecyclerAdapter<CategoryScaEntry> {

    private Context context;
    /**
     * -1 means no category has been chosen yet.
     */
    private int index = -1;
    public SelectCategoryAdapter(@NonNull Context context) {
        super(context, R.layout.item_category_select);
        this.context = context;
    }

    /**
     * Returns null until a selectable row has been tapped. After a tap it returns the entry at
     * that position.
     */
    public CategoryScaEntry getSelected() {
        if (index != -1) {
            return getItem(index);
        }
        return null;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CategoryScaEntry item, int position) {
        helper.setText(R.id.tv_title, item.category_name);

        // Both counts arrive as strings and are parsed here. If second_count is "0" and
        // goods_count is "5", the subtitle shows the goods count "5个商品". If second_count is "3",
        // it shows "3个二级分类" instead.
        helper.setText(R.id.tv_sub_title, Integer.parseInt(item.second_count) < 1 ? item.goods_count + "个商品" : item.second_count + "个二级分类");

        // A goods_count below 1 gives c_33, and any other count gives c_8d. The subtitle below
        // follows the same rule, which matches the rows that accept a tap.
        helper.setTextColorRes(R.id.tv_title, Integer.parseInt(item.goods_count) < 1 ?  R.color.c_33 : R.color.c_8d );

        helper.setTextColorRes(R.id.tv_sub_title, Integer.parseInt(item.goods_count) < 1 ?  R.color.c_33 :R.color.c_8d);

        helper.setImageResource(R.id.img_right, index == position ? R.drawable.ic_blue_selected : R.drawable.ic_select_n);

        helper.setOnClickListener(R.id.llayout_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row with goods_count "0" becomes the selection and the list redraws to move
                // the check icon. A row with "2" ignores the tap and leaves the selection
                // unchanged.
                if (Integer.parseInt(item.goods_count) < 1){
                    index = position;
                    SelectCategoryAdapter.this.notifyDataSetChanged();
                }
            }
        });

    }

}
