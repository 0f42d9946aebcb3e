/*
 * Shows a flat list of goods categories fetched from the server. initViews reads an "isTXD" flag
 * from the launching intent and uses it to pick one of two requests. Each request flattens a
 * nested category tree into entries whose name holds the full path and whose name2 holds the
 * entry's own name, then replaces the adapter's contents. The adapter is set on the list before
 * either request starts, because the callbacks write into it.
 */
package com.ralbevex.out.ui.goods;

import android.os.Bundle;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.CategoryGoodsAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.CategoryEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.CommRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsCategoryActivity extends BaseActivity {

    @BindView(R.id.recycler_category_right)
    CommRecyclerView recyclerViewRight;
    private CategoryGoodsAdapter adapter;
    private UserModel userModel;
    /**
     * Stays false when the intent has no extras, which selects the two-level request.
     */
    private boolean isTXD;

    @Override
    public void initViews() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            isTXD = data.getBoolean("isTXD");
        }
        userModel = new UserModel();
        adapter = new CategoryGoodsAdapter(this);
        recyclerViewRight.setAdapter(adapter);
        if (isTXD) {
            getCategoryTXD();
        } else {
            getCategory();
        }
    }

    public void getCategory() {
        showBaseLoading(null);
        addSubscriber(userModel.getCategory(), new BaseSubscriber<HttpResult<List<CategoryEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CategoryEntry>> result) {
                hideBaseLoading();
                // A null or empty result leaves the list as it was; the loading indicator is
                // already hidden.
                if (result.data != null && !result.data.isEmpty()) {
                    List<CategoryEntry> datas = new ArrayList<>();
                    for (CategoryEntry entry : result.data) {
                        // A top-level entry with no children is listed itself, with its name
                        // unchanged and name2 equal to name.
                        if (entry.children.isEmpty()) {
                            entry.name2 = entry.name;
                            datas.add(entry);
                            continue;
                        }
                        for (CategoryEntry category : entry.children) {
                            category.name2 = category.name;
                            // Entries are changed in place; for example, parent "Fruit" with child
                            // "Apple" gives name "Fruit>Apple" and name2 "Apple".
                            category.name = entry.name + ">" + category.name;
                            datas.add(category);
                        }
                    }
                    adapter.replaceAll(datas);
                }
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    /**
     * Unlike getCategory, this shows no loading indicator and lists only third-level entries, so
     * first- or second-level entries without children add nothing.
     */
    public void getCategoryTXD() {
        addSubscriber(userModel.getCategoryTXD(), new BaseSubscriber<HttpResult<List<CategoryEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CategoryEntry>> result) {
                if (result.data != null && !result.data.isEmpty()) {
                    List<CategoryEntry> datas = new ArrayList<>();
                    for (CategoryEntry entry : result.data) {
                        for (CategoryEntry second : entry.children) {
                            for (CategoryEntry third : second.children) {
                                third.name2 = third.name;
                                // For example, "A", "B", "C" give name "A>B>C" and name2 "C".
                                third.name = entry.name + ">" + second.name + ">" + third.name;
                                datas.add(third);
                            }
                        }
                    }
                    adapter.replaceAll(datas);
                }
            }

            @Override
            protected void onFail(String message) {
                // Only a toast is shown, since no loading indicator was opened.
                showToast(message);
            }
        });
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_category_goods_layout;
    }
}
