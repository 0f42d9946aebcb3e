/*
 * Searches goods by a typed term and shows past search terms until a search runs. initViews sets
 * up the result adapter, opens the keyboard after a delay and fills the history list from
 * UserHelper. Tapping a history term puts it in the search box and runs onSearchClick.
 * onSearchClick stores the term in the shared input field, hides the history, saves the term and
 * calls getGoodsList, which sends the request with that field. Another button opens
 * NewGoodsActivity and passes the current text as "goodName".
 */
package com.ralbevex.out.ui.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.GoodsSearchAdapter;
import com.ralbevex.out.adapter.HistoryAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.KeyboardUtils;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;

import java.util.List;

public class SearchGoods2Activity extends BaseActivity {

    /**
     * The last submitted term; getGoodsList reads it, so onSearchClick must set it first.
     */
    String input;
    @BindView(R.id.recycler_category_right)
    CommRecyclerView recyclerViewRight;
    @BindView(R.id.recycler_history)
    CommRecyclerView recyclerViewHistory;
    @BindView(R.id.et_search)
    EditText inputEt;
    private GoodsSearchAdapter goodsSearchAdapter;
    private UserModel userModel;
    private HistoryAdapter historyAdapter;

    @Override
    public void initViews() {
        userModel = new UserModel();
        goodsSearchAdapter = new GoodsSearchAdapter(this, true);
        recyclerViewRight.setAdapter(goodsSearchAdapter);
        // The keyboard opens 800 ms later and is skipped if the activity is finishing by then.
        inputEt.postDelayed(() -> {
            if (!isFinishing()) {
                KeyboardUtils.showSoftInput(this, inputEt);
            }
        }, 800);
        initHistory();
    }

    private void initHistory() {
        // A tapped history term goes through the same path as a typed search, so it is saved to
        // history again.
        historyAdapter = new HistoryAdapter(this, term -> {
            inputEt.setText(term);
            onSearchClick();
        });
        recyclerViewHistory.setAdapter(historyAdapter);
        historyAdapter.replaceAll(UserHelper.getSearchHistory(this));
    }

    @OnClick(R.id.tv_goods_new)
    public void onGoodsNewClick() {
        Bundle bundle = new Bundle();
        // The text is passed even when it is empty.
        bundle.putString("goodName", inputEt.getText().toString());
        startActivity(NewGoodsActivity.class, bundle);
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        input = inputEt.getText().toString();
        // Empty input does nothing: the history stays visible and nothing is saved.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        recyclerViewHistory.setVisibility(View.GONE);
        UserHelper.setSearchHistory(this, input);
        getGoodsList();
    }

    public void getGoodsList() {
        // The check is repeated so that a direct call with no term sends no request.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        showBaseLoading(null);
        addSubscriber(userModel.getGoodsSearch(input), new BaseSubscriber<HttpResult<List<CagetoryGoodsEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CagetoryGoodsEntry>> result) {
                hideBaseLoading();
                // A null data list leaves the previous results on screen.
                if (result.data != null) {
                    goodsSearchAdapter.replaceAll(result.data);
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

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the activity pauses.
        KeyboardUtils.hideKeyBoard(this, inputEt);
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_search_goods2_layout;
    }

}
