/*
 * Search screen that hosts a BillFragment created with status 4 and forwards non-empty text from
 * the search box to it through setSearchWords. The soft keyboard opens shortly after start and is
 * hidden whenever the screen pauses.
 */
package com.ralbevex.out.ui.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.utils.KeyboardUtils;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText inputEt;
    private BillFragment fragment;

    @Override
    protected int createLayout() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initViews() {
        fragment = new BillFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status",4);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go ahead even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flayout_feed,fragment).commitAllowingStateLoss();

        // 延时弹出软键盘
        inputEt.postDelayed(() -> {
            // Skipped if the activity began finishing during the 800 ms wait.
            if (!SearchActivity.this.isFinishing()) {
                KeyboardUtils.showSoftInput(SearchActivity.this, inputEt);
            }
        }, 800);
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick(){
        String input = inputEt.getText().toString();
        // Empty input is ignored, so the fragment's current search words stay unchanged.
        if(!TextUtils.isEmpty(input)){
            fragment.setSearchWords(input);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyBoard(this, inputEt);
    }
}
