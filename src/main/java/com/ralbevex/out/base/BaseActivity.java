/*
 * Base class for the app's activities. onCreate sets window flags, sets the layout from
 * createLayout and binds views with ButterKnife; onPostCreate then calls initViews and then
 * initData. Network calls use createBody to turn a HashMap into a JSON RequestBody and
 * addSubscriber to run the Observable on the io scheduler, deliver results on the main thread and
 * stop at DESTROY. The class also wraps runtime permission requests, a shared loading dialog,
 * toasts, activity launching and the overlay permission check. onDestroy unbinds the views, hides
 * the dialog and disposes everything passed to addDisposable.
 */
package com.ralbevex.out.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.ralbevex.out.R;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.utils.PermissionCheckUtil;
import com.ralbevex.out.utils.PermissionsChecker;
import com.ralbevex.out.widgets.dialog.LoadingDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseActivity extends RxAppCompatActivity implements BaseFunImp {

    private Unbinder bind;
    /**
     * Holds the work registered through addDisposable and is disposed in onDestroy. addSubscriber
     * does not put anything here.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private PermissionsChecker checker;
    protected boolean overlaysPermission;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        changeNavigation("#000000");
        // A createLayout of 0 skips setContentView. The method is called twice, so it must return
        // the same value both times.
        if (createLayout() != 0) {
            setContentView(createLayout());
        }
        // Must run after setContentView, because the generated binding looks up views in the
        // window's decor view.
        bind = ButterKnife.bind(this);
    }

    public void initStatusBar() {
        DisplayUtils.setStatusBarLightMode(BaseActivity.this, Color.WHITE);
    }


    protected abstract int createLayout();

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, including any subclass override, so initViews and
        // initData can rely on fields set there and on bound views.
        initViews();
        initData();

    }

    public void initData() {
    }

    public void initViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在onResume()方法重启 Appliction的Session会话
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 结束Appliction的Session会话
        MobclickAgent.onPause(this);

    }

    /*******************
     * 订阅
     *************************/
    public <T> void addSubscriber(Observable<T> observable, BaseSubscriber<T> subscriber) {
        // The subscription is not added to the held disposables; bindUntilEvent(DESTROY) ends it
        // when the activity is destroyed.
        observable.subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorReturn(throwable -> null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /***************
     * 根据map生成请求body
     ******************************/
    public RequestBody createBody(HashMap map) {
        // Gson writes the raw map as one JSON object, so a map holding page=1 and uid="7" becomes
        // an object with a numeric page field and a string uid field. It is sent with the
        // application/json UTF-8 content type.
        Gson gson = new Gson();
        String text = gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), text);
    }

    /**
     * Every Disposable added is held until onDestroy disposes them all.
     */
    public void addDisposable(Disposable disposable) {
        this.disposable.add(disposable);
    }

    /***************
     * 权限相关
     ******START******/
    public void permissionsResult(int requestCode) {
    }

    public void permissionsFail() {
    }

    /**
     * Returns true at once when no permission is missing. Otherwise it starts the system request
     * and returns false; the result arrives in onRequestPermissionsResult, which calls
     * permissionsResult with the same requestCode, or permissionsFail.
     */
    public boolean hasPermission(String[] permissions, int requestCode) {
        if (checker == null) {
            checker = new PermissionsChecker(this);
        }
        if (checker.lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null checker means hasPermission never ran on this instance, and that case also ends
        // in permissionsFail.
        if (checker != null && checker.hasAllPermissionsGranted(grantResults)) {
            permissionsResult(requestCode);
        } else {
            permissionsFail();
        }
    }

    @Override
    protected void onDestroy() {
        // Views are unbound first, then the dialog is dismissed so it does not outlive the window,
        // and then the held work is disposed.
        if (bind != null) {
            bind.unbind();
        }
        hideBaseLoading();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Optional
    @OnClick(R.id.tv_back)
    public void finishActivity() {
        finish();
    }

    public void startActivity(Class activity) {
        startActivity(activity, null);
    }

    public void startActivity(Class activity, Bundle mBundle) {
        Intent mIntent = new Intent(this, activity);
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
    }

    public void startActivityForResult(Class activity, Bundle mBundle, int requestCode) {
        Intent mIntent = new Intent(this, activity);
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        startActivityForResult(mIntent, requestCode);
    }

    public void showToast(CharSequence message) {
        if (message == null) {
            return;
        }
        ToastUtil.showToast(BaseActivity.this, message.toString());
    }

    public void showToast(@StringRes int textId) {
        showToast(getString(textId));
    }

    /***************
     * 权限相关
     ******END******/

    public void showBaseLoading(String msg) {
        showBaseLoading(msg, true);
    }

    public void showBaseLoading(String msg, boolean cancelable) {
        // The cancelable flag is applied on every call, so a later call can change it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(BaseActivity.this);
        }
        loadingDialog.setCancelable(cancelable);

        // A null or empty msg shows the default "Loading..." text.
        if (msg != null && !msg.isEmpty()) {
            loadingDialog.setMessage(msg);
        } else {
            loadingDialog.setMessage("Loading...");
        }

        loadingDialog.show();
    }

    public void hideBaseLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected boolean checkDrawOverlaysPermission(boolean showTip) {
        // Below API 23 overlays need no runtime grant, so the check passes. On API 23 and above, a
        // grant clears overlaysPermission. A denial sets it only when showTip is true and the
        // lowercased Build.BRAND lacks the checked brand string; otherwise it stays as it was.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean result = PermissionCheckUtil.canDrawOverlays(this, showTip);
            if (result) {
                overlaysPermission = false;
                return true;
            } else {
                if (showTip && !Build.BRAND.toLowerCase().contains("xiaomi")) {
                    overlaysPermission = true;
                }
                return false;
            }
        }
        overlaysPermission = false;
        return true;
    }

    // 修改虚拟导航栏背景色
    public void changeNavigation(String bgColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as "#12345", so callers pass full forms like "#000000".
            getWindow().setNavigationBarColor(Color.parseColor(bgColor));
        }
    }

    public void log(String tag, String msg) {
        Log.d(tag,msg);
    }

    public void log(String msg) {
        Log.d("ttttttttt",msg);
    }

}
