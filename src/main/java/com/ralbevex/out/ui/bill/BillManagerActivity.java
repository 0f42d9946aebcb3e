/*
 * Hosts a new BillManagerFragment in flayout_feed, created in initViews.
 */
package com.ralbevex.out.ui.bill;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;

public class BillManagerActivity extends BaseActivity {

    private BillManagerFragment fragment;

    @Override
    protected int createLayout() {
        return R.layout.activity_bill_manager_layout;
    }

    @Override
    public void initViews() {
        fragment = new BillManagerFragment();
        // replace removes any fragment already in that container; commitAllowingStateLoss avoids
        // an exception if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flayout_feed, fragment)
                .commitAllowingStateLoss();
    }
}
