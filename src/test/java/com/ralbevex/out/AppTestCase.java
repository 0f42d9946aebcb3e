/*
 * Base for the app's Robolectric tests. Before each test it clears cached statics, starts a
 * StubServer and points the app at that server's base URL. After each test it destroys any
 * activity still alive, clears user data and stops the server. Subclasses drive screens through
 * start, type, click and next, and waitUntil pumps the main looper while work on other threads
 * finishes. loginToMain chains these steps into a full login.
 */
package com.ralbevex.out;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.ralbevex.out.events.TokenErrorEvent;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.utils.LocalHelper;
import com.ralbevex.out.utils.UserHelper;
import com.netease.nim.uikit.business.session.costom.ImUserHelper;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;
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
    /**
     * Activities created and not yet destroyed, kept up to date by the tracker callbacks so
     * stopServer can destroy whatever is left.
     */
    private final List<Activity> alive = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) { alive.add(a); }
        @Override public void onActivityDestroyed(Activity a) { alive.remove(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    };

    @Before
    public void startServer() {
        // the app caches these across Application instances; each test starts from a fresh process's state
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Each of these helpers keeps a static userPreferences field, and nulling it drops what an
        // earlier test's Application left cached.
        for (Class<?> c : new Class<?>[]{UserHelper.class, LocalHelper.class, ImUserHelper.class}) {
            ReflectionHelpers.setStaticField(c, "userPreferences", null);
        }
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        // The server has to be running before its baseUrl is published in the app.base.url
        // property.
        server = StubServer.start();
        System.setProperty("app.base.url", server.baseUrl());
        // A static flag that would otherwise carry its value from one test into the next.
        TokenErrorEvent.logout = false;
    }

    @After
    public void stopServer() {
        // activities left open would keep their EventBus registrations and order-refresh timers
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        // performDestroy is reached by reflection because it is not public on Activity, and it
        // runs each leftover activity's onDestroy.
        for (Activity a : new ArrayList<>(alive)) {
            ReflectionHelpers.callInstanceMethod(Activity.class, a, "performDestroy");
        }
        UserHelper.clear(RuntimeEnvironment.getApplication());
        LocalNimServer.reset();
        server.stop();
    }

    /** Idles the main looper until the condition holds (requests run on io threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Deadline of 30 seconds. The condition is checked after each idle, so a condition that
        // already holds returns on the first pass.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline has passed; otherwise it sleeps 20 ms so other
            // threads can post their results before the next idle.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Looks only at the latest toast, so if this text appeared and another toast followed it,
        // the wait goes on.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // setup takes the activity through create, start and resume, and the idle then runs any
        // messages those steps posted.
        T a = c.setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns true only when a click listener ran. The resource entry name tells
        // you which view failed.
        assertTrue("clickable " + a.getResources().getResourceEntryName(id), v != null && v.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static Intent next(Activity a) {
        // Takes the next activity started from a off the queue, or returns null if there is none.
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Logs in through the login screen (account "merchant") and returns the main screen it opens. */
    protected MainActivity loginToMain() {
        com.ralbevex.out.ui.LoginActivity login = start(com.ralbevex.out.ui.LoginActivity.class, null);
        type(login, R.id.ev_account_name, "merchant");
        type(login, R.id.ev_account_pwd, "123456");
        click(login, R.id.tv_login);
        // Robolectric does not launch started activities, so the test waits for the login screen
        // to finish and then starts the intent it queued by hand.
        waitUntil("login", login::isFinishing);
        Intent main = next(login);
        MainActivity m = start(MainActivity.class, main);
        // The test treats setup as complete once LocalNimServer has an account.
        waitUntil("user info", () -> LocalNimServer.getAccount() != null);
        return m;
    }
}
