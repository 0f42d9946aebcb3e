/*
 * Binds each string to tv_name, and only that text view reacts to taps. The tapped row's own
 * string is handed to the CallBack supplied by the owner.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;

/**
 * Items are stored login names (accounts or phone numbers) as plain strings; a tapped name goes
 * to the callback.
 */
public class PhoneAdapter extends CommRecyclerAdapter<String> {

    Context context;
    /**
     * Called without a null check in onClick, so a non-null callback must be supplied.
     */
    CallBack callBack;
    public PhoneAdapter(@NonNull Context context, CallBack callBack) {
        super(context,R.layout.item_phone);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, String item, int position) {
        helper.setText(R.id.tv_name, item);

        helper.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callBack.onPick(item);
            }
        });

    }

    /**
     * onPick receives exactly the string that was bound to the tapped row.
     */
    public interface CallBack{
        void onPick(String name);
    }

}
