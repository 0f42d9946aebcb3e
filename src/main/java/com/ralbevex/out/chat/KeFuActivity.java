/*
 * Customer service screen. On setup it attaches a KeFuAdapter to the bound list and at once
 * requests the service entry list through UserModel. A loading indicator stays up until the
 * request succeeds or fails.
 */
package com.ralbevex.out.chat;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.KeFuAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.KFEntry;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.CommRecyclerView;

import java.util.List;

/**
 * 客服页面
 */

public class KeFuActivity extends BaseActivity {
    @BindView(R.id.recycler_category_right)
    CommRecyclerView recyclerView;

    private KeFuAdapter adapter;
    private UserModel userModel;

    @Override
    public void initViews() {
        // userModel must exist before getKfList runs, because the request is built from it.
        userModel = new UserModel();
        adapter = new KeFuAdapter(this, true);
        recyclerView.setAdapter(adapter);
        getKfList();
    }

    /**
     * Replaces all adapter items with the fetched entries. A null data payload leaves the current
     * list untouched, and a failure shows its message as a toast.
     */
    public void getKfList() {
        showBaseLoading(null);
        addSubscriber(userModel.getKeFuList(), new BaseSubscriber<HttpResult<List<KFEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<KFEntry>> listHttpResult) {
                hideBaseLoading();
                if (listHttpResult.data != null) {
                    adapter.replaceAll(listHttpResult.data);
                }
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideBaseLoading();
            }
        });
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_kefu_layout;
    }
}
