/*
 * Fragment counterpart of the MVP base. The presenter is created and attached in onViewCreated,
 * before the superclass runs, and detached in onDestroyView, so it lives with the fragment's view
 * rather than with the fragment. addSubscriber lets the page subscribe directly, without a
 * presenter.
 */
package com.ralbevex.out.base;

import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    public T mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * 初始化presenter
     */
    protected abstract T createPresenter();

    /**
     * 当前页面直接使用
     */
    public <T> void addSubscriber(Observable<T> observable, BaseSubscriber<T> subscriber) {
        // Work runs on an IO thread, is cut off when the fragment reaches DESTROY, and delivers on
        // the main thread. The returned disposable is not kept, so the lifecycle binding is what
        // ends the subscription.
        observable.subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    public void showLoading(String message) {
        showBaseLoading(message);
    }

    public void showLoading(String message, boolean cancelable) {
        showBaseLoading(message, cancelable);
    }

    public void hideLoading() {
        hideBaseLoading();
    }
}
