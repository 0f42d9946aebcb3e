/*
 * initViews builds a CategoryFragment whose arguments carry this activity's "flag" extra and
 * places it in android.R.id.content.
 */
package com.ralbevex.out.ui.jy;

import android.os.Bundle;

import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.ui.goods.CategoryFragment;

/**
 * Hosts CategoryFragment full-screen, passing on the "flag" extra (0 store goods, 1 JD).
 */
public class YjGoodsActivity extends BaseActivity {

    @Override
    protected int createLayout() {
        return 0;
    }

    @Override
    public void initViews() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        // Falls back to 0 when the extra is absent.
        bundle.putInt("flag", getIntent().getIntExtra("flag", 0));
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit go through even after state was saved, and the
        // change can then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
