/*
 * Binds second-level category rows with their name and goods count. The settings button posts a
 * CategorySettingEvent of type 3 with an empty value, and the subscriber decides what to do.
 */
package com.ralbevex.out.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.events.CategorySettingEvent;

import org.greenrobot.eventbus.EventBus;

public class Category2Adapter extends CommRecyclerAdapter<CategoryScaEntry> {
    private Activity context;
    private boolean isSetting;

    public Category2Adapter(@NonNull Activity context) {
        super(context, R.layout.item_category2);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CategoryScaEntry item, int position) {
        helper.setText(R.id.tv_title, item.secondary_category_name);
        helper.setText(R.id.tv_sub_title, item.goods_count + "个商品");
        helper.setOnClickListener(R.id.tv_setting, v -> {
            // Type 3 marks a second-level setting, as opposed to type 2 posted by the first-level
            // category list.
            EventBus.getDefault().post(new CategorySettingEvent(item, 3, ""));
        });
    }

    @Override
    public void setType(boolean isSetting) {
        this.isSetting = isSetting;
        notifyDataSetChanged();
    }
}
