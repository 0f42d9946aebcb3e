/*
 * Hosts the five-tab home screen and receives the EventBus events for printing, loading results,
 * token errors, tickets, ratings and calls. initViews builds the bottom bar and a view pager whose
 * page indices follow the tab order, registers this activity on EventBus and requests runtime
 * permissions. initData loads the stored user, may start Bluetooth printing, checks for an app
 * update and re-fetches user info to log in to NimUIKit when needed. Print requests are routed by
 * the user's link_type to BtService, and LoadingEvent or PrintMsgEvent results close the loading
 * indicator. The static isLive flag is set in onResume and cleared on back press and in onDestroy.
 */
package com.ralbevex.out.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.FragmentPager2Adapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.boothprint.BtService;
import com.ralbevex.out.boothprint.SearchBluetoothActivity;
import com.ralbevex.out.boothprint.base.AppInfo;
import com.ralbevex.out.boothprint.bt.BtUtil;
import com.ralbevex.out.boothprint.print.PrintMsgEvent;
import com.ralbevex.out.boothprint.print.PrintQueue;
import com.ralbevex.out.boothprint.printutil.PrintOrderDataMaker;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.chat.SessionListFragment;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.TabEntity;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.entity.VersionEntry;
import com.ralbevex.out.events.BluetoothPrintEvent;
import com.ralbevex.out.events.LoadingEvent;
import com.ralbevex.out.events.MessagePushReceiveEvent;
import com.ralbevex.out.events.MessageReceiveEvent;
import com.ralbevex.out.events.TokenErrorEvent;
import com.ralbevex.out.ui.bill.BillHomeFragment;
import com.ralbevex.out.ui.gd.GongDanActivity;
import com.ralbevex.out.ui.gd.GongDanSubmitActivity;
import com.ralbevex.out.ui.jy.JyFragment;
import com.ralbevex.out.ui.listener.SelectDialogListener;
import com.ralbevex.out.ui.me.DingActivity;
import com.ralbevex.out.ui.me.UserCenterFragment;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.ui.mtim.MTConversationFragment;
import com.ralbevex.out.utils.NotificationHelper;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.BottomBarLayout;
import com.ralbevex.out.widgets.NoScrollViewPager;
import com.ralbevex.out.widgets.dialog.RatingDialog;
import com.ralbevex.out.widgets.dialog.SelectDialog;
import com.ralbevex.out.widgets.dialog.UpdateDialog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.costom.ding.CallEvent;
import com.netease.nim.uikit.business.session.costom.ding.DingMsgSendEvent;
import com.netease.nim.uikit.business.session.costom.gd.GongDanEvent;
import com.netease.nim.uikit.business.session.costom.pj.PJEvent;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Static, so other classes can read it without a reference to this activity; onPause does not
     * clear it, so it stays true until back press or destroy.
     */
    public static boolean isLive;

    /**
     * Package-visible rather than private so that MainActivity_ViewBinding can assign the bound
     * views directly.
     */
    @BindView(R.id.llayout_bottom)
    BottomBarLayout bottomBarLayout;
    @BindView(R.id.vp_content)
    NoScrollViewPager viewPager;

    private BillHomeFragment billFragment;
    private SessionListFragment mSessionListFragment;
    private UserCenterFragment meFragment;
    private UserModel model;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Requested together in requestBasicPermission; the granted and denied callbacks below are
     * matched to the request by BASIC_PERMISSION_REQUEST_CODE.
     */
    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private UserInfoEntity userInfoEntity;
    private MTConversationFragment conversationFragment;
    private JyFragment jyFragment;

    @Override
    public void initViews() {
        super.initViews();
        model = new UserModel();
        // Registration must come before any event can be delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The order of these five tabs must match the order of the pages added in initFragments,
        // because a tab click passes its position straight to changeFragment.
        List<TabEntity> tabList = new ArrayList<>(5);
        tabList.add(new TabEntity("订单", R.drawable.ic_tab_bill_n, R.drawable.ic_tab_bill));
        tabList.add(new TabEntity("经营", R.drawable.ic_tab_good_n, R.drawable.ic_tab_goods_p));
        tabList.add(new TabEntity("客服", R.drawable.ic_tab_msg_p,
                R.drawable.ic_tab_msg_n));
        tabList.add(new TabEntity("消息", R.drawable.ic_notification,
                R.drawable.ic_notification_p));
        tabList.add(new TabEntity("我的", R.drawable.ic_tab_me,
                R.drawable.ic_tab_me_n));
        bottomBarLayout.setTabList(tabList);
        // The bar reports the clicked tab index, and changeFragment uses that index as the pager
        // page.
        bottomBarLayout.setOnItemClickListener(position -> changeFragment(position));

        initFragments();
        bottomBarLayout.onInit();
        MiPushClient.getRegId(getApplicationContext());
        requestBasicPermission();
    }

    @Override
    public void initData() {
        userInfoEntity = UserHelper.getUserInfo(this);
        initJpush();
        // When notifications are off, this shows a dialog offering to open the system notification
        // settings.
        onNotificationsCheck();
        // Bluetooth printing starts automatically only for the "bluetooth" link type; "yun"
        // printers are handled per request in onPrintEvent.
        if ("bluetooth".equals(UserHelper.getUserInfo(this).link_type)) {
            initPrint(true);
        }
        if (userInfoEntity.shopdetail != null) {
            MobclickAgent.onProfileSignIn(userInfoEntity.shopdetail.business_id);
        }
        checkVersion();
        Bundle bundle = getIntent().getExtras();
        // Java groups this as (bundle present and flag 100) or accid empty or acc_token empty, so
        // a missing IM account or token forces a refetch even without an intent bundle.
        if (bundle != null && bundle.getInt("flag") == 100 ||
                TextUtils.isEmpty(userInfoEntity.accid) ||
                TextUtils.isEmpty(userInfoEntity.acc_token)) {
            getUserInfo();
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        List<Fragment> fragmentList = new ArrayList<>(3);
        // Keeps all five pages alive, so switching tabs does not recreate the fragments or lose
        // their state.
        viewPager.setOffscreenPageLimit(5);
        billFragment = new BillHomeFragment();
        meFragment = new UserCenterFragment();
        mSessionListFragment = new SessionListFragment();
        // Pages are added in tab order: 0 bills, 1 JyFragment, 2 session list, 3
        // MTConversationFragment, 4 user center; index 3 is the one the red-dot logic below
        // checks.
        fragmentList.add(billFragment);
        jyFragment = new JyFragment();
        fragmentList.add(jyFragment);
        fragmentList.add(mSessionListFragment);
        conversationFragment = new MTConversationFragment();
        fragmentList.add(conversationFragment);
        fragmentList.add(meFragment);
        FragmentPager2Adapter mAdapter = new FragmentPager2Adapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // Restores the red dot saved by shoRedPoint, so an unread mark survives an app restart.
        if (UserHelper.getChatPoint(this)) {
            bottomBarLayout.showChatPoint(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageReceiveEvent event) {
        if (event == null) {
            return;
        }
        if (event.messageEntry == null) {
            return;
        }
        // Only messages whose msg_source is 2 mark the tab; the dot is skipped while the user is
        // already on page 3.
        if (event.messageEntry.msg_source == 2) {
            if (viewPager.getCurrentItem() != 3) {
                shoRedPoint();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePushEvent(MessagePushReceiveEvent event) {
        if (event == null) {
            return;
        }
        if (viewPager.getCurrentItem() != 3) {
            shoRedPoint();
        }
    }

    private void shoRedPoint() {
        UserHelper.saveChatPoint(MainActivity.this, true);
        bottomBarLayout.showChatPoint(true);
    }

    /**
     * Besides switching the page, tab 1 asks JyFragment to reload its data, and tab 3 clears the
     * saved and shown red dot and then loads the conversation history.
     */
    private void changeFragment(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            if (position == 1) {
                if (jyFragment != null) {
                    jyFragment.getManagerIndex();
                }
                return;
            }
            if (position == 3) {
                if (conversationFragment != null) {
                    bottomBarLayout.showChatPoint(false);
                    UserHelper.saveChatPoint(MainActivity.this, false);
                    conversationFragment.getImHistory();
                }
            }
        }
    }

    public int getIndex() {
        return viewPager.getCurrentItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenErrorEvent event) {
        if (event == null) {
            return;
        }
        // The static logout flag lets only the first non-100 token error show the toast and open
        // LoginActivity; later errors, including type 100, do nothing until the flag is cleared
        // elsewhere, while type 100 before that clears the user data and finishes with no toast.
        if (!TokenErrorEvent.logout) {
            if (event.type == 100) {
                UserHelper.clear(this);
            } else {
                showToast("请重新登录");
                TokenErrorEvent.logout = true;
                UserHelper.clear(this);
                startActivity(LoginActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, so the activity and its fragments
        // stay alive for the next launch.
        moveTaskToBack(false);
        isLive = false;
    }

    public void onNotificationsCheck() {  // 检测通知栏权限
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        boolean isOpened = manager.areNotificationsEnabled();
        Log.e("debug_tag", "========" + isOpened);
        if (!isOpened) {
            SelectDialog dialog = new SelectDialog(this);
            dialog.setContentTitle("推送异常，请务必在【设置】>【通知】中开启通知栏权限");
            dialog.setListener(new SelectDialogListener() {
                @Override
                public void leftClick() {

                }

                @Override
                public void rightClick() {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    // Android 8.0 (API 26) and later read the package from the documented extra;
                    // older versions read the app_package and app_uid extras instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    } else { // sdk < 26
                        localIntent.putExtra("app_package", getPackageName());
                        localIntent.putExtra("app_uid", getApplicationInfo().uid);
                    }
                    startActivity(localIntent);
                }
            }).showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isLive = false;
    }

    private void initPrint(boolean auto) {
        // With auto true and Bluetooth off, this enables the adapter and schedules one retry after
        // 15 seconds with auto false, so it retries only once; if the adapter is still off then,
        // nothing more happens.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!BtUtil.isOpen(bluetoothAdapter)) {
            if (auto) {
                bluetoothAdapter.enable();
                ToastUtil.showToast(this, "蓝牙被关闭请打开...");
                viewPager.postDelayed(() -> {
                    if (!isFinishing()) {
                        initPrint(false);
                    }
                }, 15 * 1000);
            }
        } else {
            if (TextUtils.isEmpty(AppInfo.btAddress)) {
                ToastUtil.showToast(this, "蓝牙异常，请先在设置中连接蓝牙打印机...");
            } else {
                // Queues the printer connect data tagged "connect"; the PrintMsgEvent that reports
                // a successful connection later triggers initNotPrint.
                List<byte[]> data = new PrintOrderDataMaker(MainActivity.this, "", 58, 255).getPrintConnect(58);
                PrintQueue.getQueue(this).add(data, "connect");
            }
        }
    }

    private void initNotPrint() {
        // Runs only when auto print is enabled; it waits 10 seconds and then starts BtService with
        // from = 2, skipping the start if the activity is finishing by then.
        if (NotificationHelper.getAutoPrint(this)) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        Intent intent = new Intent(MainActivity.this, BtService.class);
                        intent.setAction("action_print_test");
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 2);
                        intent.putExtras(bundle);
                        startService(intent);
                    }
                }
            }, 10 * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintEvent(BluetoothPrintEvent event) {
        if (event != null) {
            // Read fresh from UserHelper each time, so a printer type changed in settings takes
            // effect without restarting this activity.
            String type = UserHelper.getUserInfo(this).link_type;
            if ("bluetooth".equals(type)) {
                if (TextUtils.isEmpty(AppInfo.btAddress)) {
                    ToastUtil.showToast(this, "请连接蓝牙...");
                    startActivity(new Intent(this, SearchBluetoothActivity.class));
                } else {
                    // The adapter may still be null if initPrint never ran because the link type
                    // was not "bluetooth" at startup.
                    if (bluetoothAdapter == null) {
                        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    if (!BtUtil.isOpen(bluetoothAdapter)) {
                        bluetoothAdapter.enable();
                        ToastUtil.showToast(this, "蓝牙被关闭请打开...");
                    } else {
                        showBaseLoading("打印中");
                        // Clears the pending jobs before starting BtService, so only this order is
                        // sent to the printer.
                        PrintQueue.getQueue(getApplicationContext()).clear();
                        startServers(event.wm_order_id_view, event.orderType);
                    }
                }
            } else if ("yun".equals(type)) {
                showBaseLoading("云打印中");
                startServers(event.wm_order_id_view, event.orderType);
            } else {
                showToast("请先在打印设置中，选择打印机类型");
            }
        }
    }

    /**
     * Marks the job as "handle" and passes the order id and type for BtService to fetch and print.
     */
    private void startServers(String orderId, String orderType) {
        Intent intent = new Intent(this, BtService.class);
        intent.setAction("action_print_test");
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        bundle.putString("orderId", orderId);
        bundle.putString("print_type", "handle");
        intent.putExtras(bundle);
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent event) {
        if (event != null) {
            // Closes the indicator opened by onPrintEvent and shows any message the sender
            // attached.
            hideBaseLoading();
            if (!TextUtils.isEmpty(event.msg)) {
                showToast(event.msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintMsgEvent(PrintMsgEvent event) {
        if (event != null) {
            hideBaseLoading();
            // Only this exact success message leads to auto print; any other print message just
            // closes the loading indicator.
            if ("蓝牙设备连接成功".equals(event.msg)) {
                initNotPrint();
            }
        }
    }

    public void checkVersion() {
        // Sends the installed versionName; an update dialog is shown only when the server returns
        // a non-empty download url, and failures are ignored.
        String version = packageCode(this);
        addSubscriber(model.checkVersion(version), new BaseSubscriber<HttpResult<VersionEntry>>() {
            @Override
            protected void onSuccess(HttpResult<VersionEntry> result) {
                if (!TextUtils.isEmpty(result.data.url)) {
                    new UpdateDialog(MainActivity.this).showDialog(result.data);
                }
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    // 获取当前本地apk的版本
    public static String packageCode(Context context) {
        // Returns null when the package lookup fails.
        PackageManager manager = context.getPackageManager();
        String code = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 将Fragment添加到其容器中，容器中已有Fragment时返回已有的实例
     */
    public TFragment addFragment(TFragment fragment) {
        // Wraps the single fragment in a list so the same lookup in addFragments is reused; the
        // result may be a different, already attached instance.
        List<TFragment> fragments = new ArrayList<>(1);
        fragments.add(fragment);
        fragments = addFragments(fragments);

        return fragments.get(0);
    }

    /**
     * 将各Fragment添加到其容器中，容器中已有Fragment时返回已有的实例
     */
    public List<TFragment> addFragments(List<TFragment> fragments) {
        // Keeps input order: entry i of the result is either the fragment already in container i's
        // id or the new one added there.
        List<TFragment> placedFragments = new ArrayList<TFragment>(fragments.size());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        boolean added = false;
        for (int i = 0; i < fragments.size(); i++) {
            TFragment fragment = fragments.get(i);
            int id = fragment.getContainerId();
            TFragment placed = (TFragment) fm.findFragmentById(id);
            if (placed == null) {
                placed = fragment;
                transaction.add(id, placed);
                added = true;
            }

            placedFragments.add(i, placed);

        }

        // The transaction is committed only if at least one fragment was new, and
        // commitAllowingStateLoss lets it run even after state was saved.
        if (added) {
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }

        return placedFragments;
    }

    // 设置当前聊天对象，控制云信消息是否在通知栏提醒
    private void enableMsgNotification(boolean enable) {
        // Passing true sets no chatting account, so the IM SDK shows notification alerts; false
        // sets the "all" account, which keeps them out of the notification bar while this screen
        // is in front.
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While in the foreground, IM notifications are turned off; onPause turns them back on.
        enableMsgNotification(false);
        isLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        enableMsgNotification(true);
    }

    private void requestBasicPermission() {
        // Logs the permission state before the request; the annotated callbacks log it again after
        // the result.
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    /**
     * Both a denial and "never ask again" end here with the same toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            ToastHelper.showToast(this, "未全部授权，部分功能可能无法正常运行！");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    public void getUserInfo() {
        // On success, the fetched user goes straight into doYxLogin, so the stored user is
        // replaced only after the IM login succeeds.
        addSubscriber(model.getUserInfo(), new BaseSubscriber<HttpResult<UserInfoEntity>>() {
            @Override
            protected void onSuccess(HttpResult<UserInfoEntity> result) {
                doYxLogin(result.data);
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    public void doYxLogin(UserInfoEntity infoEntity) {
        LoginInfo loginInfo = new LoginInfo(infoEntity.accid, infoEntity.acc_token);
        NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The third argument is true only when btn_printgoods is -1.
                UserHelper.saveUserInfo(MainActivity.this, infoEntity, infoEntity.btn_printgoods == -1);
            }

            @Override
            public void onFailed(int code) {
                showToast("服务器异常，请稍后再试" + code);
            }

            @Override
            public void onException(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGongDanEvent(GongDanEvent event) {
        if (event != null) {
            // Type 0 opens the ticket list and type 2 opens ticket submission for the given order;
            // any other type is ignored.
            if (event.type == 0) {
                startActivity(GongDanActivity.class);
            } else if (event.type == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("wm_order_id_view", event.wm_order_id_view);
                startActivity(GongDanSubmitActivity.class, bundle);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDingMsgSendEvent(DingMsgSendEvent event) {
        if (event != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Account", event.account);
            bundle.putSerializable("SessionType", event.sessionType);
            startActivity(DingActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallEvent event) {
        if (event != null) {
            callPhone(event.phone);
        }
    }

    /**
     * Holds the last rating dialog shown by onPJEvent.
     */
    RatingDialog ratingDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPJEvent(PJEvent event) {
        if (event != null) {
            // The dialog is built on the activity carried by the event, and its callback posts the
            // rating for event.accid through postPJ.
            if (event.type == 2) {
                ratingDialog = new RatingDialog(event.activity, (rating, reason, note, resolved) ->
                        postPJ(event.accid, rating, reason, note, resolved));
                Log.e("debug_tag", "=============3=======" + (P2PMessageActivity.rateWords != null ? P2PMessageActivity.rateWords.size() : "null"));
                ratingDialog.showDialog(P2PMessageActivity.rateWords);
            }
        }
    }

    public void callPhone(String phone) {
        // Keeps only the first 11 characters, for example "12345678901234" becomes "12345678901";
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        if (!TextUtils.isEmpty(phone) && phone.length() > 11) {
            phone = phone.substring(0, 11);
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    public void postPJ(String accid, String rating, String reason, String note, String resolved) {
        addSubscriber(model.postPJ(accid, rating, reason, note, resolved), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult result) {
                showToast("提交成功");
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_main;
    }

    private void initJpush() {

    }

}
