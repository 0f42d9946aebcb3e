/*
 * Lists SKU attribute names, and tapping a name posts an AttrChangeEvent on the default EventBus
 * carrying that entry and the isSearch flag fixed at construction; how the change is applied is
 * left to subscribers.
 */
package com.ralbevex.out.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.SkuArrEntry;
import com.ralbevex.out.events.AttrChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class AttrAdapter extends CommRecyclerAdapter<SkuArrEntry> {
    Context context;
    /**
     * Set once in the constructor and the same for every row, so one adapter instance always
     * reports the same search mode.
     */
    private boolean isSearch;

    public AttrAdapter(@NonNull Context context, boolean isSearch) {
        super(context, R.layout.item_attr);
        this.context = context;
        this.isSearch = isSearch;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, SkuArrEntry item, int position) {
        helper.setText(R.id.tv_name, item.sku_name);
        helper.setOnClickListener(R.id.tv_name, v -> EventBus.getDefault().post(new AttrChangeEvent(item, isSearch)));
    }
}
