/*
 * Binds first-level category rows and switches them between a sort mode and a setting mode through
 * setType. In sort mode the sequence field is editable, and the keyboard's send action posts
 * CategorySettingEvent type 1 with the typed text. In setting mode the setting button posts type
 * 2. Tapping a row that has second-level categories opens Category2Activity with the category id
 * and the whole current list.
 */
package com.ralbevex.out.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.events.CategorySettingEvent;
import com.ralbevex.out.ui.manager.Category2Activity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CategoryAdapter extends CommRecyclerAdapter<CategoryScaEntry> {
    private Activity context;
    private boolean isSetting;

    public CategoryAdapter(@NonNull Activity context) {
        super(context, R.layout.item_category);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CategoryScaEntry item, int position) {
        helper.setText(R.id.tv_title, item.category_name);
        // second_count must be an integer string, since Integer.parseInt throws otherwise. "0"
        // shows the goods count, while "3" shows "3个二级分类" and reveals the arrow.
        helper.setText(R.id.tv_sub_title, Integer.parseInt(item.second_count) < 1 ? item.goods_count + "个商品" : item.second_count + "个二级分类");
        helper.setVisible(R.id.img_right, Integer.parseInt(item.second_count) < 1 ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_sequence, item.sequence);
        // Setting mode hides the sequence label and field and shows the setting button. Sort mode
        // does the reverse.
        helper.setVisible(R.id.tv_sequence_title, !isSetting);
        helper.setVisible(R.id.tv_sequence, !isSetting);
        helper.setVisible(R.id.tv_setting, isSetting);
        helper.setOnClickListener(R.id.tv_setting, v -> {
            EventBus.getDefault().post(new CategorySettingEvent(item, 2, ""));
        });
        helper.setOnClickListener(R.id.llayout_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without second-level categories do nothing when tapped.
                if (Integer.parseInt(item.second_count) > 0) {
                    Intent intent = new Intent(context, Category2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", item.id);
                    // The cast requires getData() to be an ArrayList of Parcelable entries. The
                    // full list is sent, not just this item.
                    bundle.putParcelableArrayList("entry", (ArrayList<? extends Parcelable>) getData());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        EditText tv_sequence = helper.getView(R.id.tv_sequence);
        // The listener is replaced on each bind, so it always posts the item currently bound to
        // this row.
        tv_sequence.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    EventBus.getDefault().post(new CategorySettingEvent(item, 1, v.getText().toString()));
                    // Returning true consumes the send action. Other editor actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setType(boolean isSetting) {
        this.isSetting = isSetting;
        // Redraws every row so the visibility switch applies at once.
        notifyDataSetChanged();
    }
}
