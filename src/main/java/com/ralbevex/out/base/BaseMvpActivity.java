/*
 * Base activity that creates its presenter in onCreate, attaches itself as the presenter's view,
 * and detaches it in onDestroy before the superclass teardown. The loading methods forward to the
 * base dialog helpers.
 */
package com.ralbevex.out.base;

import android.os.Bundle;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity {

    public T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // createPresenter may return null; the activity then runs without a presenter.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 初始化presenter
     */
    protected abstract T createPresenter();

    public void showLoading(String message) {
        showBaseLoading(message, true);
    }

    public void showLoading(String message, boolean cancelable) {
        showBaseLoading(message, cancelable);
    }

    public void hideLoading() {
        hideBaseLoading();
    }
}
