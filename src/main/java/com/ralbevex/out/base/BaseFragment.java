/*
 * Fragment counterpart of BaseActivity. onCreateView inflates createLayout, and onViewCreated
 * binds views with ButterKnife and then calls initViews and initData. addSubscriber runs requests
 * on io, delivers results on the main thread and stops at the fragment's DESTROY event.
 * addBackSubscriber keeps the work on io and registers it in the held CompositeDisposable. The
 * class also provides createBody, toasts, a lazily created loading dialog, activity launching and
 * permission requests routed through the fragment itself.
 */
package com.ralbevex.out.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.utils.PermissionsChecker;
import com.ralbevex.out.widgets.dialog.LoadingDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseFragment extends RxFragment implements BaseFunImp {

    private Unbinder bind;
    private CompositeDisposable disposable = new CompositeDisposable();
    private LoadingDialog loadingDialog;
    private PermissionsChecker checker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Unlike BaseActivity there is no 0 check, so createLayout must name a
        // real layout.
        return inflater.inflate(createLayout(), container, false);
    }

    protected abstract int createLayout();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the inflated view rather than the activity, so lookups stay inside this
        // fragment's layout.
        bind = ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    /*******************
     * fragment activity
     *************************/
    public void startActivity(Class activity) {
        startActivity(activity, null);
    }

    public void startActivity(Class activity, Bundle mBundle) {
        // Needs an attached fragment, because getContext returns null once the fragment is
        // detached.
        Intent mIntent = new Intent(getContext(), activity);
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
    }

    public void startActivityForResult(Class activity, Bundle mBundle, int requestCode) {
        Intent mIntent = new Intent(getContext(), activity);
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        startActivityForResult(mIntent, requestCode);
    }

    public void initData(){}
    public void initViews(){}

    /***************
     * 权限相关
     ******START******/
    public void permissionsResult(int requestCode){}
    public boolean hasPermission(String[] permissions, int requestCode) {
        if (checker == null) {
            checker = new PermissionsChecker(getActivity());
        }
        if (checker.lacksPermissions(permissions)) {
            // Calls the fragment's own requestPermissions, so the result is delivered to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(permissions, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike BaseActivity there is no failure hook: a denial or a null checker leads to no
        // callback.
        if (checker != null && checker.hasAllPermissionsGranted(grantResults)) {
            permissionsResult(requestCode);
        }
    }

    /***************
     * 权限相关
     ******END******/

    public void showToast(CharSequence message) {
        if (message == null) {
            return;
        }
        ToastUtil.showToast(getContext(), message.toString());
    }

    public void showBaseLoading(String msg) {
        // Skips the dialog when the fragment has no activity or its activity is finishing. The
        // two-argument form below does no such check.
        if (getActivity() != null && !getActivity().isFinishing()) {
            showBaseLoading(msg, true);
        }
    }

    public void showBaseLoading(String msg, boolean cancelable) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setCancelable(cancelable);

        // msg is passed through unchanged; there is no default text as in BaseActivity.
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideBaseLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /*******************
     * 订阅
     *************************/
    public <T> void addSubscriber(Observable<T> observable, BaseSubscriber<T> subscriber) {
        // Ends at the fragment's DESTROY event rather than when its view is destroyed, and is not
        // added to the held disposables.
        observable.subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .onErrorReturn(new Function<Throwable, T>() {
                    @Override
                    public T apply(@NonNull Throwable throwable) throws Exception {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * There is no main thread switch and no lifecycle binding, so the subscriber runs on the io
     * thread. It stops only when onDestroy disposes the held Disposables.
     */
    public <T> void addBackSubscriber(Observable<T> observable, BaseSubscriber<T> subscriber) {
        addDisposable(observable.subscribeOn(Schedulers.io()).subscribeWith(subscriber));
    }

    public void addDisposable(Disposable disposable) {
        this.disposable.add(disposable);
    }

    /***************
     * 根据map生成请求body
     ******************************/
    public RequestBody createBody(HashMap map) {
        Gson gson = new Gson();
        String text = gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), text);
    }

    public void showLoading(String msg) {
        showBaseLoading(msg);
    }

    public void hideLoading() {
        hideBaseLoading();
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed and the background work is disposed before
        // super.onDestroy, and the views are unbound after it.
        hideBaseLoading();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }
}
