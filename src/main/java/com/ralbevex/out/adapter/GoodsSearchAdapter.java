/*
 * Shows goods search results for adding goods to the store. Goods the store already owns (is_own
 * 1) get an own tag and a c_bg background, and a tap on them only shows a toast. A tap on any
 * other row opens NewGoodsActivity with the entry and its id.
 */
package com.ralbevex.out.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.ui.PhotoViewActivity;
import com.ralbevex.out.ui.goods.NewGoodsActivity;

public class GoodsSearchAdapter extends CommRecyclerAdapter<CagetoryGoodsEntry> {
    Activity context;

    public GoodsSearchAdapter(@NonNull Activity context, boolean isSearch) {
        super(context, R.layout.item_goodssearch);
        this.context = context;
        this.isSearch=isSearch;

        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    private boolean isSearch;



    @Override
    public void onUpdate(BaseAdapterHelper helper, CagetoryGoodsEntry entry, int position) {
        helper.setOnClickListener(R.id.iv_goods, v -> PhotoViewActivity.startPhotoView(context, entry.img_url));
        helper.setImageUri(R.id.iv_goods, entry.img_url);
        helper.setText(R.id.tv_category_right_name, entry.goods_name);
        helper.setVisible(R.id.tv_own,entry.is_own ==1);
        helper.setVisible(R.id.tv_specialty,entry.is_specialty ==1);
        // The background is set in both cases, so a recycled row never keeps the other state's
        // colour.
        helper.setBackgroundRes(R.id.ll_category_right,entry.is_own ==1?R.color.c_bg:R.color.c_ff);

        helper.setOnClickListener(R.id.ll_category_right, v -> {
            if (entry.is_own == 1){
                ToastUtil.showToast(context,"门店已有该商品，如需编辑请到商品管理页面编辑");
            }else {
                Intent intent = new Intent(context, NewGoodsActivity.class);
                Bundle bundle = new Bundle();
                // The goods are passed twice: as the serialized entry and as the goods_id string.
                bundle.putSerializable("entry",entry);
                bundle.putString("goods_id",entry.id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
