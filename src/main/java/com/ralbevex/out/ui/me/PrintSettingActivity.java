/*
 * Lets the user choose between a bluetooth and a "yun" print link and switch automatic printing on
 * or off. init reads the stored user info and auto-print flag, then sets the two selection icons,
 * the auto-print row and the switch. It runs at start and again after each successful link change.
 * Both server calls go through UserModel behind a loading indicator, and local state is written
 * only in onSuccess, so a failed call leaves the stored link type and flag unchanged. onResume
 * refreshes the status text each time the screen is shown again.
 */
package com.ralbevex.out.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.boothprint.BtService;
import com.ralbevex.out.boothprint.SearchBluetoothActivity;
import com.ralbevex.out.boothprint.base.AppInfo;
import com.ralbevex.out.boothprint.print.PrintQueue;
import com.ralbevex.out.boothprint.print.PrintUtil;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.NotificationHelper;
import com.ralbevex.out.utils.UserHelper;

/**
 * 打印设置
 */
public class PrintSettingActivity extends BaseActivity {
    @BindView(R.id.tv_status)
    TextView statusTv;
    @BindView(R.id.img_bluetooth)
    ImageView bluetoothImg;
    @BindView(R.id.img_cloud)
    ImageView cloudImg;
    @BindView(R.id.switch_auto)
    Switch aSwitchAuto;
    @BindView(R.id.ll_auto)
    LinearLayout autoLayout;

    /**
     * Reloaded by each init call, so after a successful printSet it carries the new link_type.
     */
    UserInfoEntity userInfoEntity;
    UserModel model;

    @Override
    public void initViews() {
        super.initViews();
        model = new UserModel();
        init();
        // The listener is set after init has applied the stored flag, so that first setChecked
        // sends nothing.
        aSwitchAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A switch put back to the stored value (the reset below, or a failed save) sends
            // nothing. Auto print can only be turned on while a bluetooth printer address is known.
            if (isChecked == NotificationHelper.getAutoPrint(this)){
                return;
            }
            if (isChecked && TextUtils.isEmpty(AppInfo.btAddress)){
                showToast("请先连接至蓝牙打印机才能开启自动打印");
                // Unchecking calls the listener again. The stored flag must be off here, because
                // an equal value would have returned above, so the call now matches and returns
                // early.
                aSwitchAuto.setChecked(false);
                return;
            }
            printAuto(isChecked);
        });
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_printsetting_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a device picked in the search screen shows here once the
        // user comes back.
        statusTv.setText(PrintUtil.getDefaultBluetoothDeviceName(this));
    }

    private void init(){
        userInfoEntity = UserHelper.getUserInfo(this);
        // Both icons are reset and the auto row hidden first, so a link_type other than the two
        // known values leaves nothing selected. For example, "yun" selects the cloud icon and
        // keeps the auto row hidden.
        bluetoothImg.setImageResource(R.drawable.ic_select_n);
        cloudImg.setImageResource(R.drawable.ic_select_n);
        autoLayout.setVisibility(View.GONE);
        if ("bluetooth".equals(userInfoEntity.link_type)){
            bluetoothImg.setImageResource(R.drawable.ic_select_p);
            autoLayout.setVisibility(View.VISIBLE);
        }else if ("yun".equals(userInfoEntity.link_type)){
            cloudImg.setImageResource(R.drawable.ic_select_p);
        }
        // Re-applying the stored flag also undoes an unsaved switch position, and the listener's
        // early return means no request is sent.
        aSwitchAuto.setChecked(NotificationHelper.getAutoPrint(this));
    }

    @OnClick(R.id.ll_bluetooth)
    public void onPrintClick(){
        // Opens device search; the chosen printer's name reaches statusTv through onResume.
        startActivity(SearchBluetoothActivity.class);
    }

    @OnClick(R.id.img_bluetooth)
    public void onBluetoothImgClick(){
        printSet("bluetooth");
    }

    @OnClick(R.id.img_cloud)
    public void onCloudImgClick(){
        printSet("yun");
    }
    /**
     * Only on success is the type stored through UserHelper and the screen redrawn by init.
     * Tapping the icon that is already selected still sends a request.
     */
    public void printSet(String link_type){
        showBaseLoading(null);
        addSubscriber(model.printSet(link_type), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult result) {
                hideBaseLoading();
                UserHelper.setLinkType(PrintSettingActivity.this,link_type);
                init();
            }

            @Override
            protected void onFail(String message) {
                hideBaseLoading();
                showToast(message);
            }
        });
    }

    public void printAuto(boolean is_autoprint){
        showBaseLoading(null);
        // The flag is sent as "1" for on and "0" for off.
        addSubscriber(model.printAuto(is_autoprint?"1":"0"), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult result) {
                hideBaseLoading();
                // The print queue is emptied on every successful change, whether printing was
                // turned on or off.
                PrintQueue.getQueue(getApplicationContext()).clear();
                NotificationHelper.setAutoPrint(PrintSettingActivity.this,is_autoprint);
                if (is_autoprint){
                    showToast("已设置为自动打印小票，请勿退出应用并确保手机和打印机保持蓝牙连接！");
                    // Turning the flag on also starts BtService with action "action_print_test"
                    // and a "from" extra of 2.
                    Intent printIntent = new Intent(PrintSettingActivity.this, BtService.class);
                    printIntent.setAction("action_print_test");
                    Bundle bundle = new Bundle();
                    bundle.putInt("from",2);
                    printIntent.putExtras(bundle);
                    startService(printIntent);
                }
                Log.e("print_debug","isauto= "+ NotificationHelper.getAutoPrint(PrintSettingActivity.this));
            }

            @Override
            protected void onFail(String message) {
                hideBaseLoading();
                showToast(message);
                // Puts the switch back to the stored value; the listener then sees no change and
                // sends nothing.
                aSwitchAuto.setChecked(NotificationHelper.getAutoPrint(PrintSettingActivity.this));
            }
        });
    }
}
