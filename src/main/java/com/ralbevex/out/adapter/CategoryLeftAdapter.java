/*
 * Drives a left-hand category menu whose categories may have expandable children. selectPos and
 * selectChildPos hold one selection for the whole adapter. A tap on a category without children,
 * or on a child, updates the pair, posts it in a CategorySelectEvent, and redraws all rows so the
 * highlight follows. Categories with children act only as expand and collapse headers, with the
 * open state stored on the entity.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.CategoryEntry;
import com.ralbevex.out.events.CategorySelectEvent;

import org.greenrobot.eventbus.EventBus;

public class CategoryLeftAdapter extends CommRecyclerAdapter<CategoryEntry> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The selection starts at row 0, child 0. A tap on a category without children sets the child
     * index to -1, which matches no child, so no child is highlighted.
     */
    private int selectPos = 0, selectChildPos = 0;

    public CategoryLeftAdapter(@NonNull Context context) {
        super(context, R.layout.item_category_left);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CategoryEntry item, int position) {
        // The background follows selectPos alone, so a parent row whose child is selected also
        // gets the selected background.
        helper.setBackgroundColor(R.id.fl_root, selectPos == position ? context.getResources().getColor(R.color.c_ff) : context.getResources().getColor(R.color.c_f2));
        // children must be non-null. Empty means a plain selectable category.
        if (item.children.isEmpty()) {
            helper.setText(R.id.tv_title, item.name);
            helper.setOnClickListener(R.id.fl_root, v -> {
                selectPos = position;
                selectChildPos = -1;
                EventBus.getDefault().post(new CategorySelectEvent(selectPos, selectChildPos));
                notifyDataSetChanged();
            });
            helper.setTextColorRes(R.id.tv_title, selectPos == position ? R.color.c_txt_f6 : R.color.c_main);
            helper.setVisible(R.id.ll_child, false);
        } else {
            helper.setText(R.id.tv_title, item.name);
            TextView title = helper.getView(R.id.tv_title);
            // An open category shows the down arrow and a closed one shows the up arrow.
            if (item.isChildOpen) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_black_down), null);
            } else {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_black_up), null);
            }
            helper.setOnClickListener(R.id.fl_root, v -> {
                item.isChildOpen = !item.isChildOpen;
                notifyDataSetChanged();
            });
            // Parent titles always use c_main, and the highlight goes on the selected child
            // instead.
            helper.setTextColorRes(R.id.tv_title, R.color.c_main);
            helper.setVisible(R.id.ll_child, item.isChildOpen);
            LinearLayout ll_child = helper.getView(R.id.ll_child);
            // Child rows are rebuilt on every bind, so a recycled row never keeps another
            // category's children.
            ll_child.removeAllViews();

            for (int i = 0; i < item.children.size(); i++) {
                FrameLayout view = (FrameLayout) inflater.inflate(R.layout.layout_category_child, null);
                TextView tv_child_title = view.findViewById(R.id.tv_child_title);
                tv_child_title.setText("•" + item.children.get(i).name);
                // A child is highlighted only when both indices match. With selectPos 2 and
                // selectChildPos 1, only the second child of row 2 is colored.
                tv_child_title.setTextColor(selectPos == position && selectChildPos == i ? context.getResources().getColor(R.color.c_txt_f6) : context.getResources().getColor(R.color.c_main));
                // The child index is stored in the tag and read back on click, while the parent
                // position comes from this bind.
                tv_child_title.setTag(i);
                tv_child_title.setOnClickListener(v -> {
                    int pos = (int) v.getTag();
                    selectPos = position;
                    selectChildPos = pos;
                    EventBus.getDefault().post(new CategorySelectEvent(selectPos, selectChildPos));
                    notifyDataSetChanged();
                });
                ll_child.addView(view);
            }
        }
    }
}
