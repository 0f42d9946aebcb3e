/*
 * Shows a summary screen. On its first lazy load it creates a UserModel and a JyAdapter, attaches
 * the adapter to the list and requests the manager index. On success the two totals go into the
 * text views. Fixed entries are then inserted at the head of the first link group's items
 * according to that group's show flags. All link groups then replace the adapter's contents.
 * userModel and jyAdapter are set only in lazyLoad, so getManagerIndex depends on lazyLoad having
 * run.
 */
package com.ralbevex.out.ui.jy;

import android.widget.TextView;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.JyAdapter;
import com.ralbevex.out.base.BaseLazyFragment;
import com.ralbevex.out.base.BasePresenter;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.JyContentEntry;
import com.ralbevex.out.entity.JyItemEntry;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.CommRecyclerView;

public class JyFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerview)
    CommRecyclerView recyclerView;
    @BindView(R.id.tv_total_price)
    TextView totalPriceTv;
    @BindView(R.id.tv_count_day)
    TextView countDayTv;

    private JyAdapter jyAdapter;
    private UserModel userModel;

    @Override
    protected int createLayout() {
        return R.layout.fragment_jy_layout;
    }

    /**
     * No presenter is used; requests go straight through UserModel.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void lazyLoad() {
        userModel = new UserModel();
        jyAdapter = new JyAdapter(getContext());
        recyclerView.setAdapter(jyAdapter);
        getManagerIndex();
    }

    /**
     * A call before lazyLoad has run does nothing, since userModel is still null.
     */
    public void getManagerIndex() {
        if (userModel != null) {
            addSubscriber(userModel.getManagerIndex(), new BaseSubscriber<HttpResult<JyContentEntry>>() {
                @Override
                protected void onSuccess(HttpResult<JyContentEntry> result) {
                    totalPriceTv.setText(result.data.checkout_price);
                    countDayTv.setText(result.data.count_day);
                    JyItemEntry storeEntry = new JyItemEntry();
                    storeEntry.name = "门店商品";
                    storeEntry.short_name = "商";
                    JyItemEntry jdEntry = new JyItemEntry();
                    jdEntry.name = "京东";
                    jdEntry.short_name = "JD";
                    JyItemEntry txdEntry = new JyItemEntry();
                    txdEntry.name = "淘鲜达";
                    txdEntry.short_name = "淘";
                    // Only the first link group gets the extra entries. The store entry always
                    // goes first, and the other two fill the next slots only if flagged. For
                    // example, show_jd 1 and show_txd 1 give store, jd, txd at 0, 1, 2. show_jd 0
                    // and show_txd 1 give store, txd at 0, 1. The server's own items follow.
                    result.data.link.get(0).items.add(0, storeEntry);
                    if (result.data.link.get(0).show_jd == 1) {
                        result.data.link.get(0).items.add(1, jdEntry);
                        if (result.data.link.get(0).show_txd == 1) {
                            result.data.link.get(0).items.add(2, txdEntry);
                        }
                    } else {
                        if (result.data.link.get(0).show_txd == 1) {
                            result.data.link.get(0).items.add(1, txdEntry);
                        }
                    }
                    jyAdapter.replaceAll(result.data.link);
                    hideBaseLoading();
                }

                @Override
                protected void onFail(String message) {
                    showToast(message);
                    hideBaseLoading();
                }
            });
        }
    }
}
