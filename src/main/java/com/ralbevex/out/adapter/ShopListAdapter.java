/*
 * Lists shops by business_name, and only the name view reacts to taps. A tap hands that row's
 * ShopListEntry back to the owner through Callback.
 */
package com.ralbevex.out.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.ShopListEntry;

/**
 * 店铺
 */
public class ShopListAdapter extends CommRecyclerAdapter<ShopListEntry> {

    private Activity context;

    /**
     * Called without a null check on every tap, so the owner must supply a non-null callback.
     */
    private Callback callback;
    public ShopListAdapter(@NonNull Activity context, Callback callback) {
        super(context,R.layout.item_shoplist);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, ShopListEntry item, int position) {
        helper.setText(R.id.tv_name, item.business_name);

        helper.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              callback.callBack(item);
            }
        });

    }

    /**
     * callBack receives the same entry object that was bound to the tapped row.
     */
    public interface  Callback{
        void callBack(ShopListEntry item);
    }
}
