/*
 * Lists past search terms; tapping one hands that term to the CallBack given at construction.
 */
package com.ralbevex.out.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;

public class HistoryAdapter extends CommRecyclerAdapter<String> {
    Context context;
    CallBack callBack;

    public HistoryAdapter(@NonNull Context context, CallBack callBack) {
        super(context, R.layout.item_history);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, String term, int position) {
        helper.setText(R.id.tv_name, term);
        // The callback receives the term captured for this row at bind time.
        helper.setOnClickListener(R.id.tv_name, v ->
                callBack.callBack(term));
    }

    public interface CallBack {
        void callBack(String term);
    }
}
