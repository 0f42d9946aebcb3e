/*
 * Shows one row per shop type with its name, status text, icon and a colored status dot. A tap on
 * item_shop_status opens ShopStatusActivity. The dot color comes from each entry, and the whole
 * entry travels to the next screen as a serializable extra.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.ShopStatusEntry;
import com.ralbevex.out.ui.me.ShopStatusActivity;

public class ShopStatusAdapter extends CommRecyclerAdapter<ShopStatusEntry> {

    Context context;

    public ShopStatusAdapter(@NonNull Context context) {
        super(context, R.layout.item_shopstatus);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, ShopStatusEntry item, int position) {
        helper.setText(R.id.tv_name, item.shop_type_name);
        helper.setText(R.id.tv_status, item.status_showname);
        helper.setImageUri(R.id.img_icon, item.shop_icon);
        // The try/catch keeps an unparsable color from breaking the bind. The texts and icon are
        // already set, so only the dot keeps its previous background.
        try {
            ImageView iv = helper.getView(R.id.img_status_color);
            GradientDrawable drawable = new GradientDrawable();
            // status_showcolor is stored without the leading "#". A value of "FF8800" is parsed as
            // "#FF8800".
            drawable.setColor(Color.parseColor("#" + item.status_showcolor));
            drawable.setShape(GradientDrawable.OVAL);
            iv.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setOnClickListener(R.id.item_shop_status,v -> {
            Intent intent = new Intent(context, ShopStatusActivity.class);
            Bundle bundle = new Bundle();
            // The receiving screen reads the entry under the key "item". Because it is serialized
            // into the intent, changes made there do not reach the object held by this list.
            bundle.putSerializable("item",item);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });


    }

}
