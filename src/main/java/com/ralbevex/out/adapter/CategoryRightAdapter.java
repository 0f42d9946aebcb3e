/*
 * Binds one goods entry per row of a category goods list: image, name, quoted price, sale status,
 * tags, sales count, and either a single price or a per-SKU price table. The row buttons do not
 * act on their own. Taps on price, status and edit each post an EventBus event carrying the entry,
 * its position and the isSearch flag, so a subscriber can update the right list. Both constructor
 * flags stay fixed for the adapter's life.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.GoodsStatusEvent;
import com.ralbevex.out.events.GoodsEditEvent;
import com.ralbevex.out.events.PriceChangeEvent;
import com.ralbevex.out.ui.PhotoViewActivity;

import org.greenrobot.eventbus.EventBus;

public class CategoryRightAdapter extends CommRecyclerAdapter<CagetoryGoodsEntry> {
    Context context;

    public CategoryRightAdapter(@NonNull Context context, boolean isSearch, boolean isJD) {
        super(context, R.layout.item_category_right);
        this.context = context;
        this.isSearch = isSearch;
        this.isJD = isJD;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Reused for every SKU row inflated in onUpdate.
     */
    private LayoutInflater inflater;

    /**
     * Only forwarded in the posted events, so subscribers can tell search results from the
     * category list.
     */
    private boolean isSearch;


    /**
     * When true, the edit button is hidden on every row.
     */
    private boolean isJD;

    @Override
    public void onUpdate(BaseAdapterHelper helper, CagetoryGoodsEntry entry, int position) {
        helper.setOnClickListener(R.id.iv_goods, v -> PhotoViewActivity.startPhotoView(context, entry.img_url));
        helper.setImageUri(R.id.iv_goods, entry.img_url);
        helper.setText(R.id.tv_category_right_name, entry.goods_name);
        helper.setText(R.id.tv_sale_price, "报价：¥" + entry.price);
        // status 1 hides the status label and labels the toggle "下架"; any other value shows the
        // label and labels the toggle "上架".
        helper.setVisible(R.id.tv_status, entry.status == 1?View.GONE:View.VISIBLE);
        helper.setText(R.id.tv_updata_status, entry.status == 1 ? "下架" : "上架");
        helper.setText(R.id.tv_do_str, entry.do_str);
        helper.setVisible(R.id.tv_do_str, TextUtils.isEmpty(entry.do_str) ? false : true);
        helper.setVisible(R.id.tv_edit, isJD ? false : true);
        // is_fixed 1 shows the fixed tag and hides the tappable price, so price-change events come
        // only from goods that are not fixed.
        helper.setVisible(R.id.tv_fixed, entry.is_fixed == 1);
        helper.setVisible(R.id.tv_price, entry.is_fixed != 1);
        helper.setVisible(R.id.tv_specialty, entry.is_specialty == 1);
        helper.setVisible(R.id.tv_sales_num, TextUtils.isEmpty(entry.sales) ? false : true);
        helper.setText(R.id.tv_sales_num, entry.sales);

        helper.setOnClickListener(R.id.tv_price, v -> {
            EventBus.getDefault().post(new PriceChangeEvent(entry, position, isSearch));
        });
        helper.setOnClickListener(R.id.tv_updata_status, v -> {
            EventBus.getDefault().post(new GoodsStatusEvent(position, entry, isSearch,false));
        });
        helper.setOnClickListener(R.id.tv_edit, v -> {
            EventBus.getDefault().post(new GoodsEditEvent(position, entry, isSearch));
        });
        if (entry.sku_arr != null && !entry.sku_arr.isEmpty()) {
            helper.setVisible(R.id.ll_attr, true);
            helper.setVisible(R.id.tv_sale_price, false);
            LinearLayout layout = helper.getView(R.id.ll_attr);
            // Rows are recycled, so SKU rows from an earlier binding are cleared before
            // rebuilding; without this they would pile up. For example, an entry with two SKUs
            // ends with exactly two rows, each "name：" and "¥price".
            layout.removeAllViews();
            for (int i = 0; i < entry.sku_arr.size(); i++) {
                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.layout_goods_arr, null);
                TextView name = row.findViewById(R.id.tv_attr_name);
                TextView price = row.findViewById(R.id.tv_attr_price);
                name.setText(entry.sku_arr.get(i).sku_name + "：");
                price.setText("¥" + entry.sku_arr.get(i).price);
                layout.addView(row);
            }
        } else {
            // A null or empty sku_arr falls back to the single quoted price line.
            helper.setVisible(R.id.ll_attr, false);
            helper.setVisible(R.id.tv_sale_price, true);
        }
    }
}
