/*
 * Checks the rules behind the 我的 tab pages: input checks, server refusals, fields that hide on the
 * shop's flags, and editing of hours and pre-order ranges. Several tests change server.store or
 * route an endpoint to throw an ApiException before loginToMain, so the app sees that state from
 * its first request. The hours test keeps a controller for the shop manager screen so that it can
 * pause and resume it, then polls until a row opens with the saved hours.
 */
package com.ralbevex.out.ui.me;

import static com.ralbevex.out.ui.me.ShopPagesTest.dialog;
import static com.ralbevex.out.ui.me.ShopSettingsTest.meTab;
import static com.ralbevex.out.ui.me.ShopSettingsTest.openMtStatus;
import static com.ralbevex.out.ui.me.ShopSettingsTest.row;
import static com.ralbevex.out.ui.me.ShopSettingsTest.tap;
import static com.ralbevex.out.ui.me.ShopSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.chat.KeFuActivity;
import com.ralbevex.out.entity.ShopStatusEntry;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.dialog.SelectDialog;
import com.ralbevex.out.widgets.dialog.UpdateDialog;
import com.ralbevex.out.widgets.dialog.UpdateTipsDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.server.ApiException;

/** Rules the 我的 tab rests on: input checks, refusals, visibility switches, range editing. */
public class ShopRulesTest extends AppTestCase {

    @Test
    public void passwordNeedsBothFieldsAndAMatch() {
        MainActivity main = loginToMain();
        tap(meTab(main), R.id.tv_pwd_setting);
        PwdSettingActivity pwd = start(PwdSettingActivity.class, next(main));
        // With both fields empty, the new password is asked for first.
        click(pwd, R.id.tv_login);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_pwd, "654321");
        click(pwd, R.id.tv_login);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_re_pwd, "654320");
        click(pwd, R.id.tv_login);
        // Mismatched passwords are refused, the screen stays open and the server password is
        // unchanged.
        waitForToast("两次输入的密码不一致");
        assertFalse(pwd.isFinishing());
        assertEquals("123456", server.store.accounts.get("a1").password);
    }

    @Test
    public void refusedLogoutKeepsSessionAndRefusedReceiptSaveStillCloses() {
        // Both endpoints fail with code 0 and the given message, which the app shows as a toast.
        server.route("account/logout.html", c -> {
            throw new ApiException(0, "退出失败");
        });
        server.route("business/setprinter.html", c -> {
            throw new ApiException(0, "保存失败");
        });
        MainActivity main = loginToMain();
        String token = UserHelper.getToken(main);
        View me = meTab(main);
        tap(me, R.id.layout_logout);
        waitForToast("退出失败");
        assertFalse(main.isFinishing());
        // The refused logout leaves the stored token in place.
        assertEquals(token, UserHelper.getTokenFromFile(main));
        tap(me, R.id.tv_xiaopiao);
        XiaoPiaoSettingActivity receipt = start(XiaoPiaoSettingActivity.class, next(main));
        receipt.onBackPressed();
        waitForToast("保存失败");
        // The receipt screen closes even though its save was refused.
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void headerHidesSwitchAndPrintGoodsWhenShopLacksThem() {
        // Zero flags hide the switch-shop and print-goods entries in the header.
        server.store.shops.get("s1").is_changepoi = 0;
        server.store.shops.get("s1").btn_printgoods = 0;
        View me = meTab(loginToMain());
        assertEquals(View.GONE, me.findViewById(R.id.tv_switch_shop).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_print_goods).getVisibility());
    }

    @Test
    public void managerFallsBackToStaffListWithoutAccountManager() {
        // With s2 as the current shop, the manager entry opens KeFuActivity rather than a chat.
        server.store.accounts.get("a1").current_shop = "s2";
        MainActivity main = loginToMain();
        tap(meTab(main), R.id.tv_call_manager);
        Intent staff = next(main);
        assertEquals(KeFuActivity.class.getName(), staff.getComponent().getClassName());
        start(KeFuActivity.class, staff);
    }

    @Test
    public void noStartPromptsWhenNothingIsDue() {
        loginToMain();
        // Relies on dialog returning null when no dialog of that class is showing.
        assertNull(dialog(UpdateDialog.class));
        assertNull(dialog(UpdateTipsDialog.class));
        assertNull(dialog(SelectDialog.class));
    }

    /** After the hours screen saves, the list below reloads on resume and shows what the server saved. */
    @Test
    public void hoursRowsDeleteDownToOneAndListReloadsSavedHours() {
        MainActivity main = loginToMain();
        tap(meTab(main), R.id.tv_status);
        // Built with a controller so that it can be paused and resumed after the hours are saved.
        ActivityController<ShopManagerActivity> c = Robolectric.buildActivity(ShopManagerActivity.class, next(main)).setup();
        ShopManagerActivity manager = c.get();
        waitUntil("channels", () -> row(manager.findViewById(R.id.recycler), R.id.item_shop_status, "饿了么") != null);
        row(manager.findViewById(R.id.recycler), R.id.item_shop_status, "饿了么").performClick();
        ShopStatusActivity status = start(ShopStatusActivity.class, next(manager));
        assertEquals(View.GONE, status.findViewById(R.id.tv_bill).getVisibility());
        click(status, R.id.tv_time);
        ShopTimeActivity time = start(ShopTimeActivity.class, next(status));
        ViewGroup rows = time.findViewById(R.id.ll_time);
        // With two rows, each has a delete icon; deleting one leaves a single row whose icon is
        // hidden.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_del).getVisibility());
        rows.getChildAt(0).findViewById(R.id.img_del).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.img_del).getVisibility());
        click(time, R.id.tv_right);
        waitUntil("saved", time::isFinishing);
        // Only the remaining row, 13:00-21:30, is saved for the eb channel.
        assertEquals("13:00-21:30", server.store.shops.get("s1").channel("eb").shipping_time);
        c.pause().resume();
        Intent[] opened = new Intent[1];
        // The reload is asynchronous, so each poll taps the row again and reads the hours from the
        // intent it starts; opened keeps the last intent for the check below.
        waitUntil("reloaded hours", () -> {
            row(manager.findViewById(R.id.recycler), R.id.item_shop_status, "饿了么").performClick();
            opened[0] = next(manager);
            return "13:00-21:30".equals(((ShopStatusEntry) opened[0].getSerializableExtra("item")).shipping_time);
        });
        assertEquals("营业时间 13:00-21:30", text(start(ShopStatusActivity.class, opened[0]), R.id.tv_shop_time));
        c.destroy();
    }

    @Test
    public void preOrderRangeTrimsWidensAndKeepsOneDay() {
        ShopStatusActivity status = openMtStatus(loginToMain());
        click(status, R.id.tv_bill);
        BillSettingActivity bill = start(BillSettingActivity.class, next(status));
        click(bill, R.id.ll_day1);
        assertFalse(bill.findViewById(R.id.img_day1).isSelected());
        assertTrue(bill.findViewById(R.id.img_day2).isSelected());
        // Tapping day1 trimmed the range to start at day2; tapping day3 trims it so day2 alone is
        // left.
        click(bill, R.id.ll_day3);
        assertFalse(bill.findViewById(R.id.img_day3).isSelected());
        click(bill, R.id.ll_day2);
        // Deselecting the last selected day is refused.
        assertEquals("至少选择一天", ShadowToast.getTextOfLatestToast());
        assertTrue(bill.findViewById(R.id.img_day2).isSelected());
        // Selecting day0 fills the range through day1, so back saves it as "0-2".
        click(bill, R.id.ll_day0);
        assertTrue(bill.findViewById(R.id.img_day1).isSelected());
        bill.onBackPressed();
        waitForToast("保存成功");
        assertEquals("0-2", server.store.shops.get("s1").channel("mt").prebook_time);
    }
}
