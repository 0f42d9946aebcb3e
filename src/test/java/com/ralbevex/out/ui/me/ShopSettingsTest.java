/*
 * Robolectric tests drive the account tab of MainActivity through logged-in flows and check both
 * the screens and the fake server's store afterwards. The static helpers locate views: meTab opens
 * the fifth bottom button and returns the UserCenterFragment's view, row and has search a view
 * tree depth-first for an id paired with shown text, and pickTime answers the latest
 * TimePickerDialog. openMtStatus chains these helpers to reach ShopStatusActivity for the 美团
 * channel, and four tests start from there. Clicks that post work are followed by idling the main
 * looper or by waitUntil, because the UI changes only after queued tasks and server replies are
 * handled.
 */
package com.ralbevex.out.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.netease.nimlib.sdk.LocalNimServer;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.LoginActivity;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.utils.UserHelper;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.server.Store;

/** What the 我的 tab does: account page, shop status, hours, pre-order days, shop switch, password, logout. */
public class ShopSettingsTest extends AppTestCase {

    /** Logs in, opens tab 4 and returns the account page's view. */
    static View meTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(4).performClick();
        // Runs the queued fragment transaction so the fragment is attached before the lookup;
        // without it findFirst() is empty and get() throws NoSuchElementException.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCenterFragment).findFirst().get().getView();
    }

    /**
     * Clicks and idles in one step; the assert fails when the view has no click listener, because
     * performClick returns false in that case.
     */
    static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view with the given id whose subtree shows the text. */
    static View row(View v, int id, String text) {
        // A view matches only if it has the id and the text appears in itself or any descendant,
        // e.g. the item_shop_status row holding a TextView "美团". Parents are checked before
        // children, so the outermost matching view with that id is returned.
        if (v.getId() == id && has(v, text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), id, text);
                if (r != null) {
                    return r;
                }
            }
        }
        // Null means no match; callers rely on this both to wait for a row to appear (!= null) and
        // to wait for it to vanish (== null).
        return null;
    }

    private static boolean has(View v, String text) {
        // Compares the whole text exactly, so "美团" does not match a TextView showing "美团外卖".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void pickTime(int hour, int minute) {
        // Relies on the picker being the most recently shown dialog, so the click that opens it
        // must come right before this call.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog before the positive button is pressed, so the listener
        // reports this hour and minute rather than the preset one.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** From the account page to the status screen of the 美团 channel. */
    static ShopStatusActivity openMtStatus(MainActivity main) {
        tap(meTab(main), R.id.tv_status);
        ShopManagerActivity manager = start(ShopManagerActivity.class, next(main));
        // The channel rows load asynchronously, so the test waits for the 美团 row before it checks
        // the shop name and clicks the row.
        waitUntil("channels", () -> row(manager.findViewById(R.id.recycler), R.id.item_shop_status, "美团") != null);
        assertEquals("鲜果生活(人民路店)", text(manager, R.id.tv_name));
        assertTrue(row(manager.findViewById(R.id.recycler), R.id.item_shop_status, "美团").performClick());
        return start(ShopStatusActivity.class, next(manager));
    }

    @Test
    public void accountPageShowsShop() {
        View me = meTab(loginToMain());
        // Shop detail arrives after a server reply, so the name is polled rather than read once.
        waitUntil("shop detail", () -> "鲜果生活(人民路店)".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("merchant", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("当前版本：1.4.3", ((TextView) me.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_switch_shop).getVisibility());
        // The stored shop-type string puts an entry with an empty order_type ("全部订单") first, then
        // one entry for each channel.
        assertEquals("[{\"order_type\":\"\",\"name\":\"全部订单\"},{\"order_type\":\"mt\",\"name\":\"美团\"},{\"order_type\":\"eb\",\"name\":\"饿了么\"}]",
                UserHelper.getShopTypeStr(me.getContext()));
    }

    @Test
    public void closeAndReopenChannel() {
        ShopStatusActivity status = openMtStatus(loginToMain());
        assertEquals("美团营业状态", text(status, R.id.tv_title));
        assertEquals("营业时间 08:00-22:00", text(status, R.id.tv_shop_time));
        assertEquals("停止营业", text(status, R.id.tv_status));
        click(status, R.id.tv_status);
        waitUntil("closed", () -> "恢复营业".equals(text(status, R.id.tv_status)));
        assertEquals("已停止营业", text(status, R.id.tv_status_txt));
        Store.Shop s1 = server.store.shops.get("s1");
        assertEquals("0", s1.channel("mt").is_online);
        // Closing mt must leave the eb channel online.
        assertEquals("1", s1.channel("eb").is_online);
        click(status, R.id.tv_status);
        waitUntil("open", () -> "停止营业".equals(text(status, R.id.tv_status)));
        assertEquals("1", s1.channel("mt").is_online);
    }

    @Test
    public void setBusinessHours() {
        ShopStatusActivity status = openMtStatus(loginToMain());
        click(status, R.id.tv_time);
        assertFalse(status.isFinishing());
        ShopTimeActivity time = start(ShopTimeActivity.class, next(status));
        assertEquals("美团营业时间", text(time, R.id.tv_title));
        ViewGroup rows = time.findViewById(R.id.ll_time);
        // With only the initial period, its delete icon is hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.img_del).getVisibility());
        click(time, R.id.tv_add_time);
        // Adding a period takes two picks in order, start time then end time; afterwards there are
        // two rows.
        pickTime(13, 0);
        pickTime(18, 30);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.tv_time_start).performClick();
        pickTime(7, 5);
        assertEquals("07:05", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time_start)).getText().toString());
        click(time, R.id.tv_right);
        waitForToast("保存成功");
        assertTrue(time.isFinishing());
        // Periods are saved in row order as start-end pairs joined by commas: the first row keeps
        // its 22:00 end with the edited 07:05 start, and the new row is 13:00-18:30.
        assertEquals("07:05-22:00,13:00-18:30", server.store.shops.get("s1").channel("mt").shipping_time);
    }

    @Test
    public void setPreOrderDays() {
        ShopStatusActivity status = openMtStatus(loginToMain());
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_bill).getVisibility());
        click(status, R.id.tv_bill);
        BillSettingActivity bill = start(BillSettingActivity.class, next(status));
        assertTrue(bill.findViewById(R.id.img_day3).isSelected());
        assertFalse(bill.findViewById(R.id.img_day4).isSelected());
        // The choice made through ll_day5 shows up as img_day4 selected, and saving stores the
        // range ending at 5.
        click(bill, R.id.ll_day5);
        assertTrue(bill.findViewById(R.id.img_day4).isSelected());
        // Leaving through tv_back is what saves; the toast and finish follow from it.
        click(bill, R.id.tv_back);
        waitForToast("保存成功");
        assertTrue(bill.isFinishing());
        assertEquals("0-5", server.store.shops.get("s1").channel("mt").prebook_time);
    }

    @Test
    public void preOrderDaysWithNoStoredRange() {
        // An empty stored range is the edge case here; choosing ll_day2 then saves the range
        // "2-2", with both ends equal.
        server.store.shops.get("s1").channel("mt").prebook_time = "";
        ShopStatusActivity status = openMtStatus(loginToMain());
        click(status, R.id.tv_bill);
        BillSettingActivity bill = start(BillSettingActivity.class, next(status));
        click(bill, R.id.ll_day2);
        assertFalse(bill.findViewById(R.id.img_day1).isSelected());
        assertTrue(bill.findViewById(R.id.img_day2).isSelected());
        click(bill, R.id.tv_back);
        waitForToast("保存成功");
        assertEquals("2-2", server.store.shops.get("s1").channel("mt").prebook_time);
    }

    @Test
    public void ticketFlagIsReadBackFromTheStoredShop() {
        View me = meTab(loginToMain());
        waitUntil("shop detail", () -> "鲜果生活(人民路店)".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString()));
        // The flag is read from the user info file once the shop detail has loaded.
        assertEquals(1, UserHelper.getUserInfoFromFile(me.getContext()).shopdetail.is_mtticket);
    }

    @Test
    public void switchToAnotherShop() {
        MainActivity main = loginToMain();
        tap(meTab(main), R.id.tv_switch_shop);
        ShopListActivity list = start(ShopListActivity.class, next(main));
        View recycler = list.findViewById(R.id.recycler_category_right);
        waitUntil("shops", () -> row(recycler, R.id.tv_name, "鲜果生活(人民路店)") != null);
        EditText search = list.findViewById(R.id.et_search);
        search.setText("解放");
        // Filtering runs on the IME search action, not on text change; the wait below passes once
        // the 人民路 row is gone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("filtered", () -> row(recycler, R.id.tv_name, "鲜果生活(人民路店)") == null);
        // The token is captured before the switch so the test can show that the same session is
        // kept.
        String token = UserHelper.getToken(list);
        row(recycler, R.id.tv_name, "鲜果生活(解放路店)").performClick();
        waitUntil("old main closed", main::isFinishing);
        // Drains every intent the old main started; none may target LoginActivity, and intents
        // without a component are compared as null.
        for (Intent i = next(main); i != null; i = next(main)) {
            assertFalse(LoginActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
        assertFalse("请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("s2", server.store.sessions.get(token).shop.p_uid);
        // Advances the clock 1.5 s so the delayed work runs, after which the list finishes and has
        // started a relaunch intent with flag 100.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(list.isFinishing());
        Intent again = next(list);
        assertEquals(100, again.getIntExtra("flag", 0));
        assertEquals(token, UserHelper.getToken(list));
        // Resetting the local IM server means the account checked below must come from main2's own
        // login.
        LocalNimServer.reset();
        MainActivity main2 = start(MainActivity.class, again);
        waitUntil("nim login", () -> "nim_merchant".equals(LocalNimServer.getAccount()));
        assertEquals("鲜果生活(解放路店)", UserHelper.getUserInfo(main2).shopdetail.business_name);
    }

    @Test
    public void changePassword() {
        MainActivity main = loginToMain();
        tap(meTab(main), R.id.tv_pwd_setting);
        PwdSettingActivity pwd = start(PwdSettingActivity.class, next(main));
        type(pwd, R.id.et_pwd, "654321");
        type(pwd, R.id.et_re_pwd, "654321");
        click(pwd, R.id.tv_login);
        waitForToast("保存成功");
        assertTrue(pwd.isFinishing());
        assertEquals("654321", server.store.accounts.get("a1").password);
    }

    @Test
    public void logOut() {
        MainActivity main = loginToMain();
        String token = UserHelper.getToken(main);
        tap(meTab(main), R.id.layout_logout);
        waitUntil("logged out", main::isFinishing);
        Intent launcher = next(main);
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, launcher);
        assertFalse("the launcher shows the form", login.isFinishing());
        // Logout both empties the stored token and removes the session on the server.
        assertTrue(UserHelper.getTokenFromFile(main).isEmpty());
        assertFalse(server.store.sessions.containsKey(token));
    }

    @Test
    public void updatePromptAtStart() {
        // The dialog text below shows each release note followed by a newline.
        server.publishVersion("1.5.0", "https://download.example/m150.apk", "新增预订单", "修复打印");
        MainActivity main = loginToMain();
        // Another dialog may be the latest one, so the wait also requires tv_ok in it and that it
        // is showing.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("新增预订单\n修复打印\n", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // Confirming starts an ACTION_VIEW intent for the download URL and dismisses the dialog.
        d.findViewById(R.id.tv_ok).performClick();
        Intent view = next(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.example/m150.apk", view.getDataString());
        assertFalse(d.isShowing());
    }
}
