/*
 * Lists shops from the server and switches the signed-in account to a tapped shop. shopList
 * fetches using the current business_name filter and replaces the adapter's contents; a keyboard
 * search action stores the typed text and fetches again. Tapping an item calls shopSwitch with its
 * p_uid. On success the held token is copied into the returned user info and a TokenErrorEvent
 * with code 100 is posted. After 1.5 seconds the info is saved, MainActivity opens with flag 100
 * and this screen closes.
 */
package com.ralbevex.out.ui.me;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.ShopListAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ShopListEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.events.TokenErrorEvent;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.KeyboardUtils;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 门店列表
 */
public class ShopListActivity extends BaseActivity {
    @BindView(R.id.recycler_category_right)
    CommRecyclerView recyclerViewRight;
    @BindView(R.id.et_search)
    EditText searchEt;
    private UserModel userModel;
    private ShopListAdapter adapter;
    /**
     * Last submitted search text; null until the first search action.
     */
    private String business_name;

    @Override
    protected int createLayout() {
        return R.layout.activity_shoplist_layout;
    }

    @Override
    public void initViews() {
        userModel = new UserModel();
        // Each tapped item switches to its shop by p_uid.
        adapter = new ShopListAdapter(this, entry -> shopSwitch(entry.p_uid));
        recyclerViewRight.setAdapter(adapter);
        shopList();
        searchEt.setOnEditorActionListener((view, actionId, event) -> {
            // Only the search action starts a fetch; other actions return false, so the system
            // handles them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyBoard(this, searchEt);
                business_name = searchEt.getText().toString();
                shopList();
                return true;
            }
            return false;
        });
    }

    public void shopList() {
        showBaseLoading(null);
        addSubscriber(userModel.shopList(business_name), new BaseSubscriber<HttpResult<List<ShopListEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<ShopListEntry>> result) {
                hideBaseLoading();
                // A null data list leaves the shown list and its load state as they were.
                if (result.data != null) {
                    adapter.replaceAll(result.data);
                    recyclerViewRight.loadSuccess(result.data);
                }
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    public void shopSwitch(String p_uid) {
        showBaseLoading(null);
        addSubscriber(userModel.shopSwitch(p_uid), new BaseSubscriber<HttpResult<UserInfoEntity>>() {
            @Override
            protected void onSuccess(HttpResult<UserInfoEntity> result) {
                // The returned info takes the token already stored, so saving it below keeps the
                // current session token.
                result.data.token = UserHelper.getToken(ShopListActivity.this);
                EventBus.getDefault().post(new TokenErrorEvent(100));
                // The event is posted before the 1500 ms wait, and the loading indicator stays up
                // until the delayed block runs.
                recyclerViewRight.postDelayed(() -> {
                    hideBaseLoading();
                    UserHelper.saveUserInfo(ShopListActivity.this, result.data, false);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 100);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }, 1500);
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, including when it closes after a shop
        // switch.
        KeyboardUtils.hideKeyBoard(this, searchEt);
    }
}
