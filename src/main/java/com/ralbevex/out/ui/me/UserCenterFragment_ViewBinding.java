/*
 * Connects UserCenterFragment to its layout. The constructor looks up each required view in
 * source, assigns the fragment's view fields, and attaches debounced click listeners that call the
 * fragment's click methods. Views that have a click method are also kept in fields here so unbind
 * can detach their listeners. unbind nulls the fragment's view fields and every stored view, and a
 * second call throws IllegalStateException.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.widgets.FrescoImageView;

public class UserCenterFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private UserCenterFragment target;

    /**
     * One field per clickable view, kept only so unbind can remove its listener; views with no
     * click method, such as avatarImg, are not stored here.
     */
    private View statusTvView;
    private View qrCodeImgView;
    private View printGoodsTvView;
    private View switchShopTvView;
    private View shopSettingView;
    private View soundsSettingView;
    private View pwdSettingView;
    private View callManagerView;
    private View printView;
    private View logoutView;
    private View updateView;
    private View adviceView;
    private View privacyView;
    private View xiaoPiaoView;
    private View scanPriceView;

    @UiThread
    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        this.target = target;

        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", FrescoImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        // statusTv is both a field and a click target, so the view is found once, kept for unbind,
        // and then cast to TextView for the fragment's field.
        statusTvView = Utils.findRequiredView(source, R.id.tv_status, "field 'statusTv' and method 'onStatusClick'");
        target.statusTv = Utils.castView(statusTvView, R.id.tv_status, "field 'statusTv'", TextView.class);

        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
        // onStatusClick once.
        statusTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStatusClick();
            }
        });

        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userNameTv'", TextView.class);
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTv'", TextView.class);
        qrCodeImgView = Utils.findRequiredView(source, R.id.img_qrcode, "field 'qrCodeImg' and method 'onQrCodeClick'");
        target.qrCodeImg = Utils.castView(qrCodeImgView, R.id.img_qrcode, "field 'qrCodeImg'", ImageView.class);

        qrCodeImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQrCodeClick();
            }
        });

        // Bound the same way as statusTv; the debounce here is a second guard on top of the
        // fragment's isPrinting check.
        printGoodsTvView = Utils.findRequiredView(source, R.id.tv_print_goods, "field 'printGoodsTv' and method 'onPrintGoodsClick'");
        target.printGoodsTv = Utils.castView(printGoodsTvView, R.id.tv_print_goods, "field 'printGoodsTv'", TextView.class);

        printGoodsTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrintGoodsClick();
            }
        });

        // printGoodsLine has no click method, so it is assigned straight to the fragment and not
        // kept here.
        target.printGoodsLine = Utils.findRequiredView(source, R.id.view_print_goods, "field 'printGoodsLine'");
        switchShopTvView = Utils.findRequiredView(source, R.id.tv_switch_shop, "field 'switchShopTv' and method 'onSwitchShopClick'");
        target.switchShopTv = Utils.castView(switchShopTvView, R.id.tv_switch_shop, "field 'switchShopTv'", TextView.class);

        switchShopTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchShopClick();
            }
        });

        // From here on the views are click targets only. The fragment has no field for them, so
        // they are stored here and wired to their methods.
        shopSettingView = Utils.findRequiredView(source, R.id.tv_shop_setting, "method 'onShopSettingClick'");

        shopSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShopSettingClick();
            }
        });

        soundsSettingView = Utils.findRequiredView(source, R.id.tv_sound, "method 'onSoundsSettingClick'");

        soundsSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSoundsSettingClick();
            }
        });

        pwdSettingView = Utils.findRequiredView(source, R.id.tv_pwd_setting, "method 'onPwdSettingClick'");

        pwdSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPwdSettingClick();
            }
        });

        callManagerView = Utils.findRequiredView(source, R.id.tv_call_manager, "method 'onCallManagerClick'");

        callManagerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallManagerClick();
            }
        });

        printView = Utils.findRequiredView(source, R.id.tv_print, "method 'onPrintClick'");

        printView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrintClick();
            }
        });

        logoutView = Utils.findRequiredView(source, R.id.layout_logout, "method 'onLogoutClick'");

        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutClick();
            }
        });

        updateView = Utils.findRequiredView(source, R.id.tv_update, "method 'onUpdateClick'");

        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClick();
            }
        });

        adviceView = Utils.findRequiredView(source, R.id.tv_advice, "method 'onAdviceClick'");

        adviceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdviceClick();
            }
        });

        privacyView = Utils.findRequiredView(source, R.id.layout_privacy, "method 'onPrivacyClick'");

        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyClick();
            }
        });

        xiaoPiaoView = Utils.findRequiredView(source, R.id.tv_xiaopiao, "method 'onXiaoPiaoClick'");

        xiaoPiaoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onXiaoPiaoClick();
            }
        });

        scanPriceView = Utils.findRequiredView(source, R.id.tv_scan_price, "method 'onScanPriceClick'");

        scanPriceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanPriceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later call hits the guard above.
        this.target = null;

        // The fragment's view fields are nulled so they stop referencing the layout; code that
        // runs later, such as pageOn's delayed task, has to check for null.
        target.avatarImg = null;
        target.nameTv = null;
        target.statusTv = null;
        target.userNameTv = null;
        target.versionTv = null;
        target.qrCodeImg = null;
        target.printGoodsTv = null;
        target.printGoodsLine = null;
        target.switchShopTv = null;
        // Each stored view loses its listener before its reference is dropped, so a click after
        // unbind calls nothing.
        statusTvView.setOnClickListener(null);
        statusTvView = null;
        qrCodeImgView.setOnClickListener(null);
        qrCodeImgView = null;
        printGoodsTvView.setOnClickListener(null);
        printGoodsTvView = null;
        switchShopTvView.setOnClickListener(null);
        switchShopTvView = null;
        shopSettingView.setOnClickListener(null);
        shopSettingView = null;
        soundsSettingView.setOnClickListener(null);
        soundsSettingView = null;
        pwdSettingView.setOnClickListener(null);
        pwdSettingView = null;
        callManagerView.setOnClickListener(null);
        callManagerView = null;
        printView.setOnClickListener(null);
        printView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        adviceView.setOnClickListener(null);
        adviceView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        xiaoPiaoView.setOnClickListener(null);
        xiaoPiaoView = null;
        scanPriceView.setOnClickListener(null);
        scanPriceView = null;
    }
}
