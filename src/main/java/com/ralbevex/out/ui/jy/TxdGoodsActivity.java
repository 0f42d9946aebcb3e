package com.ralbevex.out.ui.jy;

import com.ralbevex.out.base.BaseActivity;

/**
 * Hosts TxdFragment full-screen; the fragment's back button finishes this activity.
 */
public class TxdGoodsActivity extends BaseActivity {

    @Override
    protected int createLayout() {
        return 0;
    }

    @Override
    public void initViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new TxdFragment())
                .commitAllowingStateLoss();
    }
}
