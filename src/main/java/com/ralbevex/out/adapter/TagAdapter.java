/*
 * Shows each string as a tag in tv_name. Rows have no click handling and no selection state, so
 * binding sets only the text.
 */
package com.ralbevex.out.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;

public class TagAdapter extends CommRecyclerAdapter<String> {
    Context context;
    public TagAdapter(@NonNull Context context) {
        super(context,R.layout.item_tag);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, String item, int position) {
        helper.setText(R.id.tv_name, item);
    }

}
