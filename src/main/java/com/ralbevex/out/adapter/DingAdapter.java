/*
 * Lists attachment images, titling each "附件" plus its 1-based position, with a delete button on
 * every row.
 */
package com.ralbevex.out.adapter;

import android.content.Context;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;

public class DingAdapter extends CommRecyclerAdapter<String> {

    private Context context;
    public DingAdapter(Context context) {
        super(context,R.layout.item_ding_layout);
        this.context=context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, String url, int position) {
        helper.setText(R.id.tv_title,"附件"+(position+1));
        helper.setImageUri(R.id.img_photo,url);
        helper.setOnClickListener(R.id.img_delete,v->{
            // Removes the position captured at bind time. notifyDataSetChanged then rebinds every
            // row, so titles and captured positions are renumbered.
            remove(position);
            notifyDataSetChanged();
        });

    }
}
