/*
 * Base presenter holding a weakly referenced view, a model built on attach, and one
 * CompositeDisposable that tracks its Rx subscriptions until detachView clears them. Subclasses
 * supply the model through createModel. They call getView, which may return null, before touching
 * the view. Requests go through addSubscriber for main-thread delivery or addBackSubscriber to
 * stay on the IO thread.
 */
package com.ralbevex.out.base;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 抽取复用代码 集中管理
 */

public abstract class BasePresenter<T, E> {

    protected E mModel;
    /** View的弱引用, 防止内存泄漏 */
    private WeakReference<T> mViewRef;

    private CompositeDisposable disposable = new CompositeDisposable();

    public void attachView(T view) {
        mViewRef = new WeakReference<>(view);
        // Each attach builds a new model, so a presenter attached twice gets a fresh one.
        mModel = createModel();
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.clear();
            // The container stays null after this and is never recreated, so subscriptions added
            // later still run but are no longer tracked or disposed.
            disposable = null;
        }
    }

    public void addDisposable(Disposable subscription) {
        if (disposable != null && subscription != null) {
            disposable.add(subscription);
        }
    }


    public <T> void addSubscriber(Observable<T> observable, BaseSubscriber<T> subscriber) {
        this.addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, T>() {
                    @Override
                    public T apply(@NonNull Throwable throwable) throws Exception {
                        // RxJava 2 rejects this null with a NullPointerException whose cause is
                        // the original error; BaseSubscriber.getErrorMsg reads that cause to
                        // detect HTTP 440.
                        return null;
                    }
                })
                .subscribeWith(subscriber));
    }

    public <T> void addBackSubscriber(Observable<T> observable, BaseSubscriber<T> subscriber) {
        // There is no observeOn here, so the subscriber's callbacks run on the IO thread and must
        // not touch views.
        this.addDisposable(observable.subscribeOn(Schedulers.io())
                .subscribeWith(subscriber));
    }

    /**
     * 如果没有 View 引用或已经回收, 返回 null, 否则返回 View
     */
    public T getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }


    public RequestBody createBody(HashMap maps) {

        Gson gson = new Gson();
        String json = gson.toJson(maps);

        return RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), json);
    }


    protected abstract E createModel();

}
