package com.ralbevex.out;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.ralbevex.out.events.TokenErrorEvent;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.utils.UserHelper;
import com.netease.nimlib.sdk.LocalNimServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.server.StubServer;

/** Runs the app under Robolectric against a fresh stand-in server (seeded) per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        server = StubServer.start();
        System.setProperty("app.base.url", server.baseUrl());
        TokenErrorEvent.logout = false;
    }

    @After
    public void stopServer() {
        // activities left open would keep their EventBus registrations and order-refresh timers
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or destroyed by the test
            }
        }
        started.clear();
        UserHelper.clear(RuntimeEnvironment.getApplication());
        LocalNimServer.reset();
        server.stop();
    }

    /** Idles the main looper until the condition holds (requests run on io threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        T a = c.setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("clickable " + a.getResources().getResourceEntryName(id), v != null && v.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Logs in through the login screen (account "merchant") and returns the main screen it opens. */
    protected MainActivity loginToMain() {
        com.ralbevex.out.ui.LoginActivity login = start(com.ralbevex.out.ui.LoginActivity.class, null);
        type(login, R.id.ev_account_name, "merchant");
        type(login, R.id.ev_account_pwd, "123456");
        click(login, R.id.tv_login);
        waitUntil("login", login::isFinishing);
        Intent main = next(login);
        MainActivity m = start(MainActivity.class, main);
        waitUntil("user info", () -> LocalNimServer.getAccount() != null);
        return m;
    }
}
