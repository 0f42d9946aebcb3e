/*
 * Hosts a list fragment in search mode and feeds it the typed words. The "isSearch" argument makes
 * the fragment skip its first load, so results appear only after a search. The keyboard opens
 * shortly after start and closes when the screen pauses.
 */
package com.ralbevex.out.ui.gd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.utils.KeyboardUtils;

public class SearchGdActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText inputEt;

    private GongDanListFragment fragment;

    @Override
    protected int createLayout() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initViews() {

        fragment =new GongDanListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", true);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flayout_feed, fragment).commitAllowingStateLoss();

        // Waits 800 ms before showing the keyboard, and skips it if the activity is already
        // finishing.
        inputEt.postDelayed(() -> {
            if (!isFinishing()){
                KeyboardUtils.showSoftInput(SearchGdActivity.this,inputEt);
            }
        },800);

    }
    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        String words = inputEt.getText().toString();
        // Empty input is ignored, leaving the current results in place.
        if (!TextUtils.isEmpty(words)){
            fragment.setSearchWords(words);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        KeyboardUtils.hideKeyBoard(this,inputEt);
    }
}
