/*
 * Backs the account screen. On first build it asks the server whether to show an update tip and
 * fetches shop details. On each resume it refills the header and shows or hides optional rows from
 * the stored user info. The shop-detail reply is stored through UserHelper, supplies the feedback
 * link, sets a default order type when none is stored, and then refreshes the header. Most rows
 * open another screen, and logout clears stored data only after the server accepts it. The
 * print-goods row walks server pages of goods and queues each page on the printer, with isPrinting
 * allowing one run at a time.
 */
package com.ralbevex.out.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseFragment;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.boothprint.print.PrintQueue;
import com.ralbevex.out.boothprint.printutil.PrintOrderDataMaker;
import com.ralbevex.out.chat.KeFuActivity;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.PrintGoodsEntry;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.entity.VersionTipEntry;
import com.ralbevex.out.ui.App;
import com.ralbevex.out.ui.LoginActivity;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.WebViewActivity;
import com.ralbevex.out.ui.jy.ScanHomeActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.FrescoImageView;
import com.ralbevex.out.widgets.dialog.QRCodeImageDialog;
import com.ralbevex.out.widgets.dialog.UpdateTipsDialog;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.List;

public class UserCenterFragment extends BaseFragment {

    @BindView(R.id.img_avatar)
    FrescoImageView avatarImg;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_status)
    TextView statusTv;//营业状态
    @BindView(R.id.tv_username)
    TextView userNameTv;
    @BindView(R.id.tv_version)
    TextView versionTv;
    @BindView(R.id.img_qrcode)
    ImageView qrCodeImg;
    @BindView(R.id.tv_print_goods)
    TextView printGoodsTv;
    @BindView(R.id.view_print_goods)
    View printGoodsLine;
    @BindView(R.id.tv_switch_shop)
    TextView switchShopTv;

    /**
     * Created in initViews; every server call in this fragment goes through it, so none may run
     * before initViews.
     */
    private UserModel model;
    /**
     * Copy read from UserHelper by initUser; when it is null, the QR click does nothing and the
     * manager click falls back to KeFuActivity.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Set only by a successful shopDetail reply; until then the advice click does nothing.
     */
    private String feedback_url;//意见反馈
    /**
     * Set when a run starts and cleared only on the last page, when the printer stays closed after
     * the wait, or on a failed request; while true, print-goods clicks are ignored.
     */
    private boolean isPrinting;//是否在打印商品列表

    @Override
    protected int createLayout() {
        return R.layout.fragment_me_layout;
    }

    @Override
    public void initViews() {
        model = new UserModel();

        // The startup check passes false, so a reply shows the update dialog only when isopten is
        // 1 and never opens the web page.
        checkVersionTip(false);
        shopDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        initUser();

        // Shop details are fetched again on resume only when the host MainActivity reports index
        // 4; the cast requires the host to be a MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getIndex() == 4) {
            shopDetail();
        }
    }

    /**
     * Fills the header from stored user info. The print-goods row and its divider are VISIBLE only
     * when btn_printgoods is 1, and the switch-shop row only when is_changepoi is 1; otherwise
     * they are GONE. With no stored info the views keep their earlier values, but the version text
     * is still set.
     */
    private void initUser() {
        userInfoEntity = UserHelper.getUserInfo(getContext());
        if (userInfoEntity != null) {
            avatarImg.setImageUri(userInfoEntity.shopdetail.avatar);
            nameTv.setText(userInfoEntity.shopdetail.business_name);
            userNameTv.setText(userInfoEntity.username);
            printGoodsTv.setVisibility(userInfoEntity.btn_printgoods == 1 ? View.VISIBLE : View.GONE);
            printGoodsLine.setVisibility(userInfoEntity.btn_printgoods == 1 ? View.VISIBLE : View.GONE);

            switchShopTv.setVisibility(userInfoEntity.shopdetail.is_changepoi == 1 ? View.VISIBLE : View.GONE);
        }
        versionTv.setText("当前版本：1.4.3");
    }

    @OnClick(R.id.tv_shop_setting)
    public void onShopSettingClick() {
        startActivity(ShopSettingActivity.class);
    }

    @OnClick(R.id.tv_sound)
    public void onSoundsSettingClick() {
        startActivity(SoundsSettingActivity.class);
    }

    @OnClick(R.id.tv_pwd_setting)
    public void onPwdSettingClick() {
        startActivity(PwdSettingActivity.class);
    }

    @OnClick(R.id.tv_status)
    public void onStatusClick() {//修改营业状态
        startActivity(ShopManagerActivity.class);
    }

    @OnClick(R.id.tv_call_manager)
    public void onCallManagerClick() {
        // Opens a chat with the shop's emp_accid when one is stored; with no user info or an empty
        // id it opens KeFuActivity instead.
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.shopdetail.emp_accid)) {
            NimUIKit.startP2PSession(getContext(), userInfoEntity.shopdetail.emp_accid);
        } else {
            startActivity(KeFuActivity.class);
        }
    }

    @OnClick(R.id.tv_print)
    public void onPrintClick() {
        startActivity(PrintSettingActivity.class);
    }

    @OnClick(R.id.img_qrcode)
    public void onQrCodeClick() {
        // No dialog opens when user info or its qr value is missing.
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.shopdetail.qr)) {
            new QRCodeImageDialog(getContext()).setContent(userInfoEntity.shopdetail.qr).showDialog();
        }
    }

    @OnClick(R.id.layout_logout)
    public void onLogoutClick() {
        logout();
    }

    @OnClick(R.id.tv_update)
    public void onUpdateClick() {
        checkVersionTip(true);
    }

    /**
     * Sends the fixed string "143". With isClick true (the update row), the reply's url opens in
     * WebViewActivity; with false (startup), the update dialog opens only if isopten is 1. Both
     * outcomes hide loading, and a failure shows the message as a toast.
     */
    public void checkVersionTip(boolean isClick) {
        addSubscriber(model.checkVersionTip("143"), new BaseSubscriber<HttpResult<VersionTipEntry>>() {
            @Override
            protected void onSuccess(HttpResult<VersionTipEntry> result) {
                hideBaseLoading();
                if (isClick) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", result.data.url);
                    startActivity(WebViewActivity.class, bundle);
                } else {
                    if (result.data.isopten == 1) {
                        new UpdateTipsDialog(getContext()).showDialog(result.data);
                    }
                }
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    @OnClick(R.id.tv_advice)
    public void onAdviceClick() {
        // Ignored until shopDetail has set feedback_url.
        if (!TextUtils.isEmpty(feedback_url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", feedback_url);
            startActivity(WebViewActivity.class, bundle);
        }
    }

    @OnClick(R.id.layout_privacy)//服务和隐私政策
    public void onPrivacyClick() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://shop.example/site/privacy.html");
        startActivity(WebViewActivity.class, bundle);
    }

    @OnClick(R.id.tv_xiaopiao)
    public void onXiaoPiaoClick() {
        startActivity(XiaoPiaoSettingActivity.class);
    }

    @OnClick(R.id.tv_scan_price)
    public void onScanPriceClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isScanPrice", true);
        startActivity(ScanHomeActivity.class, bundle);
    }

    @OnClick(R.id.tv_switch_shop)
    public void onSwitchShopClick() {
        startActivity(ShopListActivity.class);
    }

    /**
     * Requests details for the stored order type. On success it keeps feedback_url, saves the shop
     * info, and saves the order-search config as JSON, then reruns initUser so the visibility
     * flags follow the saved data. A failure only shows a toast.
     */
    public void shopDetail() {
        String orderType = UserHelper.getOrderType(getContext());

        addSubscriber(model.shopDetail(orderType), new BaseSubscriber<HttpResult<ShopInfoEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ShopInfoEntry> result) {
                feedback_url = result.data.feedback_url;
                UserHelper.saveShopInfo(getContext(), result.data);
                UserHelper.saveShopTypeStr(getContext(), new Gson().toJson(result.data.config_orders_search));
                // Checked after saving so that a first login gets a default. It reads index 0, so
                // config_orders_search must hold at least one entry when no order type is stored.
                if (TextUtils.isEmpty(UserHelper.getOrderType(getContext()))) {
                    UserHelper.setOrderType(getContext(), result.data.config_orders_search.get(0).order_type);
                }
                initUser();
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Sends the push registration id with the logout call. Only after the server succeeds is
     * stored user data cleared, the login screen opened and the host activity finished, so back
     * does not return here. On failure the user stays logged in and sees a toast.
     */
    public void logout() {
        showBaseLoading(null);
        String registrationID = JPushInterface.getRegistrationID(getContext());
        addSubscriber(model.logout(registrationID), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult result) {
                hideBaseLoading();
                UserHelper.clear(getContext());
                startActivity(LoginActivity.class);
                getActivity().finish();
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideBaseLoading();
            }
        });
    }

    @OnClick(R.id.tv_print_goods)
    public void onPrintGoodsClick() {
        // A click during a run is ignored; each new run restarts from page 1.
        if (!isPrinting) {
            isPrinting = true;
            printPage = 1;
            getPrintGoods();
        }
    }

    /**
     * One-based page of the current request; pageOn advances it and compares it with total_page.
     */
    int printPage = 1;

    //按页获取商品并打印，未连接打印机时先尝试连接
    public void getPrintGoods() {
        // Loading stays visible for the whole multi-page run. It is hidden only on pageOn's
        // last-page branch, the still-closed branch below, or onFail.
        showBaseLoading(null);
        addSubscriber(model.getPrintGoods(printPage), new BaseSubscriber<HttpResult<PrintGoodsEntry>>() {
            @Override
            protected void onSuccess(HttpResult<PrintGoodsEntry> result) {
                // When the printer is already open, the page is queued at once and paging
                // continues.
                if (App.isOpen) {
                    printStart(result.data.bt_data);
                    pageOn(result.data.total_page);
                } else {
                    // Printer not open: queue a connect command and check again after 5 seconds.
                    // If it is still closed, the run ends without printing; if open, it pages on.
                    List<byte[]> data = new PrintOrderDataMaker(getContext(), "", 58, 255).getPrintConnect(58);
                    // Queued with the tag "connect", while print pages are added with a null tag.
                    PrintQueue.getQueue(getContext()).add(data, "connect");

                    Log.e("UserCenter", "=======isOpen=======" + App.isOpen);
                    // The retry reuses this reply's bt_data and total_page rather than fetching
                    // the page again.
                    printGoodsTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (App.isOpen) {
                                printStart(result.data.bt_data);
                                pageOn(result.data.total_page);
                            } else {
                                hideBaseLoading();
                                isPrinting = false;
                            }
                        }
                    }, 5000);
                }
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideBaseLoading();
                isPrinting = false;
            }

            // Routes other failure kinds through onFail, so they also hide loading and release
            // isPrinting.
            @Override
            public void onOtherFail(String msg) {
                onFail(msg);
            }
        });
    }

    /**
     * After a page is printed. Example: with total_page 3, pages 1, 2 and 3 are fetched 15 seconds
     * apart, then loading is hidden and isPrinting cleared.
     */
    private void pageOn(int totalPage) {
        // A total_page of 0 or 1 ends the run after the first page, because printPage starts at 1.
        if (printPage >= totalPage) {
            hideBaseLoading();
            isPrinting = false;
        } else {
            printGoodsTv.postDelayed(() -> {
                // Skips fetching the next page when printGoodsTv has been cleared by unbind.
                if (printGoodsTv != null) {
                    printPage++;
                    getPrintGoods();
                }
            }, 15000);
        }
    }

    /**
     * Turns the page's bt_data into printer byte chunks, using the same 58 and 255 arguments as
     * the connect command, and appends them to the queue obtained from the application context.
     */
    private void printStart(String btData) {
        PrintOrderDataMaker printOrderDataMaker = new PrintOrderDataMaker(getContext(), "", 58, 255);
        List<byte[]> printData = printOrderDataMaker.getPrintData(58, btData);
        PrintQueue.getQueue(getContext().getApplicationContext()).add(printData, null);
    }

}
