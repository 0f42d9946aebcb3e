/*
 * Lists goods categories for the user to pick one. Tapping a row posts a GoodsCategoryEvent with
 * that category and finishes the hosting activity, so the choice travels back through the event
 * bus rather than an activity result.
 */
package com.ralbevex.out.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.CategoryEntry;
import com.ralbevex.out.entity.GoodsCategoryEvent;

import org.greenrobot.eventbus.EventBus;

public class CategoryGoodsAdapter extends CommRecyclerAdapter<CategoryEntry> {
    private Activity context;

    public CategoryGoodsAdapter(@NonNull Activity context) {
        super(context, R.layout.item_category_goods);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CategoryEntry item, int position) {
        helper.setText(R.id.tv_title, item.name);
        helper.setOnClickListener(R.id.fl_root, v -> {
            EventBus.getDefault().post(new GoodsCategoryEvent(item));
            // The event is posted before finish, so it is sent even though the screen closes right
            // after.
            context.finish();
        });
    }
}
