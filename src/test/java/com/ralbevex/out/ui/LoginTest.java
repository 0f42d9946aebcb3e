/*
 * Drives login flows through the real activities against the server fixture and LocalNimServer
 * from AppTestCase: account login, SMS-code login, reopening a saved session, tab switching and
 * forced relogin on an expired token. Each test types into and taps views by id, then waits on
 * toasts or activity state with waitUntil. It reads the next started intent to check where the app
 * navigated.
 */
package com.ralbevex.out.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.netease.nimlib.sdk.LocalNimServer;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.chat.SessionListFragment;
import com.ralbevex.out.entity.TabEntity;
import com.ralbevex.out.ui.me.UserCenterFragment;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.BottomBarLayout;
import org.junit.Test;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void accountLoginOpensMainScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.ev_account_name, "merchant");
        click(login, R.id.tv_login);
        // Checked without waiting, so the empty-password refusal happens synchronously on the tap.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ev_account_pwd, "wrong");
        click(login, R.id.tv_login);
        // The wrong password yields a second toast, two in all, and the login screen must stay
        // open.
        waitUntil("refusal", () -> ShadowToast.shownToastCount() == 2);
        assertFalse(login.isFinishing());
        type(login, R.id.ev_account_pwd, "123456");
        click(login, R.id.tv_login);
        // Success shows as the login activity finishing, after which its started intent is
        // inspected.
        waitUntil("login", login::isFinishing);
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A fresh login passes flag 100; the relaunch path in launcherReopensTheSavedAccount
        // starts MainActivity without that extra.
        assertEquals(100, main.getIntExtra("flag", 0));
        assertFalse(UserHelper.getToken(login).isEmpty());
    }

    @Test
    public void phoneLoginWithSmsCode() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.flayout_ywc);
        click(login, R.id.tv_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ev_phone_name, "13800000001");
        click(login, R.id.tv_code);
        // The code is read back from the server fixture by phone number, so the test can type it
        // in.
        waitUntil("code", () -> server.lastCode("13800000001") != null);
        type(login, R.id.ev_phone_pwd, server.lastCode("13800000001"));
        click(login, R.id.tv_login);
        waitUntil("login", login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void launcherReopensTheSavedAccount() {
        MainActivity first = loginToMain();
        // Tears down the first main screen through its lifecycle before simulating a restart.
        ReflectionHelpers.callInstanceMethod(Activity.class, first, "performDestroy");
        // a fresh process: nothing cached, NIM signed out, App's start signs the saved account in
        ReflectionHelpers.setStaticField(UserHelper.class, "userInfo", null);
        ReflectionHelpers.setStaticField(UserHelper.class, "token", null);
        LocalNimServer.reset();
        ReflectionHelpers.callInstanceMethod(App.getInstance(), "initNim");
        LoginActivity login = start(LoginActivity.class, null);
        // With a saved account the login screen finishes at once, forwarding straight to
        // MainActivity.
        assertTrue(login.isFinishing());
        Intent intent = next(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("flag"));
        assertEquals("nim_merchant", LocalNimServer.getAccount());
        MainActivity main = start(MainActivity.class, intent);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, so repeated polls may add duplicates; only
        // non-emptiness is checked.
        waitUntil("the shop's orders", () -> {
            main.getWindow().getDecorView().findViewsWithText(found, "单号 9001", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void mainScreenLogsIntoNimAndSwitchesTabs() {
        MainActivity main = loginToMain();
        assertEquals("nim_merchant", LocalNimServer.getAccount());
        ViewPager pager = main.findViewById(R.id.vp_content);
        // Five pages, one per bottom-bar tab; the child index clicked equals the pager page
        // selected.
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup bar = main.findViewById(R.id.llayout_bottom);
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        bar.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        // At least one of the user-center or session-list fragments must have been created by the
        // tab switches.
        assertNotNull(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCenterFragment || f instanceof SessionListFragment).findFirst().orElse(null));
    }

    @Test
    public void tabBarRefreshKeepsOneTabPerEntry() {
        MainActivity main = loginToMain();
        BottomBarLayout bar = main.findViewById(R.id.llayout_bottom);
        List<TabEntity> tabs = new ArrayList<>();
        for (String t : new String[] {"订单", "经营", "客服", "消息", "我的"}) {
            tabs.add(new TabEntity(t, R.drawable.ic_tab_me, R.drawable.ic_tab_me_n));
        }
        // Replacing the tab list on a bar that already has tabs must leave exactly one child per
        // entry, five here, with clicks still routed to the pager.
        bar.setTabList(tabs);
        assertEquals(5, bar.getChildCount());
        bar.getChildAt(4).performClick();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void expiredTokenForcesRelogin() {
        MainActivity main = loginToMain();
        // Every token becomes invalid on the server; the next tab click makes a request that is
        // refused.
        server.expireAllTokens();
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(1).performClick();
        waitUntil("relogin", main::isFinishing);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The token is cleared from the file store too, so a restart would not reuse it.
        assertTrue(UserHelper.getTokenFromFile(main).isEmpty());
    }
}
