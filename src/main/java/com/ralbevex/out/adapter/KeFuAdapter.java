/*
 * Lists support contacts with avatar and nickname. A tap on a row opens a one-to-one NimUIKit chat
 * session with that contact's accid.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.KFEntry;
import com.netease.nim.uikit.api.NimUIKit;

public class KeFuAdapter extends CommRecyclerAdapter<KFEntry> {

    Context context;

    public KeFuAdapter(@NonNull Context context, boolean isEdit) {
        super(context,R.layout.item_kefu);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, KFEntry item, int position) {
        helper.setImageUri(R.id.iv_goods, item.acc_avatar);
        helper.setText(R.id.tv_name, item.acc_nickname);

        // The listener is attached to llayout_root inside the item, not to the item view itself.
        helper.setOnClickListener(R.id.llayout_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed at construction starts the chat screen, so it must be able to
                // start an activity.
                NimUIKit.startP2PSession(context, item.accid);

            }
        });

    }

}
