/*
 * Single-choice list of rating labels. The row at menuSelectPosition gets a yellow outline and
 * highlight text color, and every other row gets gray. A tap moves the selection and redraws, and
 * no listener is notified, so callers read menuSelectPosition to learn the choice.
 */
package com.ralbevex.out.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;

public class RatingAdapter extends CommRecyclerAdapter<String> {

    /**
     * Public so the owner can read the choice or preset it. The default 0 selects the first label.
     */
    public int menuSelectPosition = 0;
    Context context;
    public RatingAdapter(@NonNull Context context) {
        super(context,R.layout.item_rating);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, String item, int position) {
        helper.setText(R.id.tv_name, item);
        helper.setBackgroundRes(R.id.ll_category_right,position == menuSelectPosition?R.drawable.round_yellow_line30_bg:R.drawable.round_gray_line30_bg);
        // Uses the same position test as the background above, so outline and text color always
        // switch together.
        helper.setTextColorRes(R.id.tv_name,position == menuSelectPosition?R.color.c_ff3:R.color.color_999999);
        helper.getView().setOnClickListener(view->{
            menuSelectPosition = position;
            notifyDataSetChanged();
        });
    }

}
