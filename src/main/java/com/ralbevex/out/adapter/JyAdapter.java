/*
 * Shows groups of items. Each row has a title, a side bar coloured from the group's colour string,
 * and a nested four-column grid of the group's items.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.JyEntry;

public class JyAdapter extends CommRecyclerAdapter<JyEntry> {
    Context context;

    public JyAdapter(@NonNull Context context) {
        super(context, R.layout.item_jy);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, JyEntry entry, int position) {
        helper.setText(R.id.tv_name, entry.group_title);
        try {
            // Color.parseColor throws on an unparsable or null string, and the empty catch then
            // leaves view_left's background as it was.
            helper.setBackgroundColor(R.id.view_left, Color.parseColor(entry.color));
        } catch (Exception e) {

        }
        RecyclerView view = helper.getView(R.id.recyclerview);
        // A new layout manager and JyItemAdapter are built on every bind. Nested scrolling is
        // turned off so the outer list handles scrolling.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        view.setLayoutManager(manager);
        view.setHasFixedSize(true);
        view.setNestedScrollingEnabled(false);
        JyItemAdapter adapter = new JyItemAdapter(context,entry.color);
        view.setAdapter(adapter);
        adapter.replaceAll(entry.items);
    }
}
