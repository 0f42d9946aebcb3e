/*
 * Walks the 我的 tab's pages through the UI and checks what each one shows, sends to the server or
 * changes on the device. Tests reach each page by tapping in meTab's view and starting the intent
 * taken from next. The dialog helper finds shown dialogs by class, and ShopRulesTest reuses it to
 * check that none are open. decodeQr renders a view to a bitmap and reads it with ZXing, which
 * needs the native graphics mode set on the class.
 */
package com.ralbevex.out.ui.me;

import static com.ralbevex.out.chat.NimSessionTest.findText;
import static com.ralbevex.out.ui.me.ShopSettingsTest.meTab;
import static com.ralbevex.out.ui.me.ShopSettingsTest.tap;
import static com.ralbevex.out.ui.me.ShopSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.LoginActivity;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.WebViewActivity;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.FrescoImageView;
import com.ralbevex.out.widgets.dialog.QRCodeImageDialog;
import com.ralbevex.out.widgets.dialog.SelectDialog;
import com.ralbevex.out.widgets.dialog.UpdateTipsDialog;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The 我的 tab's other pages: shop info, QR code, receipt, sound, feedback, manager, privacy, what's new, notification prompt. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPagesTest extends AppTestCase {

    /**
     * Returns the first shown dialog of that class that is still showing, or null, so callers can
     * also assert that no such dialog is open.
     */
    static <T extends Dialog> T dialog(Class<T> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) {
                return cls.cast(d);
            }
        }
        return null;
    }

    /** Reads the QR code the view draws. */
    private static String decodeQr(View v) throws Exception {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b)); // the drawee fades the image in from its first draw
        // Advancing the clock one second lets the fade finish, so the second draw captures the
        // full image.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        v.draw(new Canvas(b));
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        // QRCodeReader throws when it finds no code in the bitmap, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Taps a switch (it has no click listener, so performClick reports false). */
    private static void toggle(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs whatever the switch's change handling posted.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the web page the intent opens and returns the url it was given. */
    private static String webUrl(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        start(WebViewActivity.class, intent);
        // Returns the "url" extra, which the tests compare with the page they expect.
        return intent.getStringExtra("url");
    }

    @Test
    public void shopInfoAndQrCode() throws Exception {
        MainActivity main = loginToMain();
        View me = meTab(main);
        tap(me, R.id.tv_shop_setting);
        // The fields show the shop's details as the server holds them.
        ShopSettingActivity info = start(ShopSettingActivity.class, next(main));
        assertEquals("鲜果生活(人民路店)", text(info, R.id.et_shop_name));
        assertEquals("0571-88000001", text(info, R.id.et_phone));
        assertEquals("人民路 18 号", text(info, R.id.et_address));
        tap(me, R.id.img_qrcode);
        QRCodeImageDialog qr = dialog(QRCodeImageDialog.class);
        FrescoImageView code = qr.findViewById(R.id.img_content);
        // Decoding must wait until the image view has an image.
        waitUntil("qr code", () -> code.getHierarchy().hasImage());
        assertEquals("https://shop.example/s1", decodeQr(code));
        qr.findViewById(R.id.img_close).performClick();
        assertFalse(qr.isShowing());
    }

    @Test
    public void receiptSettingsSaveOnLeave() {
        MainActivity main = loginToMain();
        tap(meTab(main), R.id.tv_xiaopiao);
        XiaoPiaoSettingActivity receipt = start(XiaoPiaoSettingActivity.class, next(main));
        // The business switch starts checked.
        assertTrue(((Switch) receipt.findViewById(R.id.switch_business)).isChecked());
        toggle(receipt, R.id.switch_customer);
        toggle(receipt, R.id.switch_business);
        // The local push-notify flag reads false at this point.
        assertFalse(UserHelper.getPushNotify(receipt));
        // Leaving by back saves both switches, which reach the server as 0.
        click(receipt, R.id.tv_back);
        waitUntil("saved", receipt::isFinishing);
        assertEquals(0, server.store.shops.get("s1").is_customer);
        assertEquals(0, server.store.shops.get("s1").is_business);
    }

    @Test
    public void soundPushAndVibrate() {
        MainActivity main = loginToMain();
        tap(meTab(main), R.id.tv_sound);
        SoundsSettingActivity sound = start(SoundsSettingActivity.class, next(main));
        // Turning notifications off stops JPush and clears the local push-notify flag.
        toggle(sound, R.id.switch_notifications);
        assertTrue(JPushInterface.isPushStopped(sound));
        assertFalse(UserHelper.getPushNotify(sound));
        toggle(sound, R.id.switch_vibrate);
        assertFalse(UserHelper.getPushVibrate(sound));
        // With vibrate off, the JPush default builder keeps only DEFAULT_SOUND in its defaults.
        assertEquals(Notification.DEFAULT_SOUND, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
        AudioManager am = (AudioManager) sound.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar bar = sound.findViewById(R.id.seekbar);
        // A down and up at the bar's right edge, half-way down, set the music volume to its
        // maximum.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.onTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth(), bar.getHeight() / 2f, 0));
        }
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume down is handled on key down, lowering the volume by one; key up changes nothing.
        assertTrue(sound.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(sound.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume-changed broadcast makes the seekbar follow to max minus 1.
        sound.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        waitUntil("seekbar follows", () -> bar.getProgress() == max - 1);
    }

    @Test
    public void feedbackPrivacyAndManager() {
        MainActivity main = loginToMain();
        View me = meTab(main);
        // The header showing the shop name marks that the shop detail has loaded.
        waitUntil("shop detail", () -> "鲜果生活(人民路店)".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString()));
        tap(me, R.id.tv_advice);
        assertEquals("https://merchant.example/feedback", webUrl(next(main)));
        tap(me, R.id.layout_privacy);
        assertEquals("http://shop.example/site/privacy.html", webUrl(next(main)));
        tap(me, R.id.tv_call_manager);
        Intent chat = next(main);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim_manager_s1", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // Cleared first so the wait can only succeed once the started chat sets it.
        P2PMessageActivity.rateWords = null;
        P2PMessageActivity manager = start(P2PMessageActivity.class, chat);
        waitUntil("transfer info", () -> P2PMessageActivity.rateWords != null);
        findText(manager.getWindow().getDecorView(), "电话").performClick();
        // 电话 in the manager chat dials the manager's number.
        assertEquals("tel:13900000011", next(main).getDataString());
        // With the user cleared, the login screen offers the same privacy page.
        UserHelper.clear(main);
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.layout_privacy);
        assertEquals("http://shop.example/site/privacy.html", webUrl(next(login)));
    }

    @Test
    public void whatsNew() {
        server.publishVersionTip("142", "https://merchant.example/v142", 1, "旧版说明");
        // Of the two published tips only the newer, 143, is shown; each of its lines ends with a
        // newline.
        server.publishVersionTip("143", "https://merchant.example/v143", 1, "新增预订单提醒", "修复打印");
        MainActivity main = loginToMain();
        View me = meTab(main);
        waitUntil("tips", () -> dialog(UpdateTipsDialog.class) != null);
        UpdateTipsDialog tips = dialog(UpdateTipsDialog.class);
        assertEquals("新增预订单提醒\n修复打印\n", ((TextView) tips.findViewById(R.id.tv_content)).getText().toString());
        tips.findViewById(R.id.tv_ok).performClick();
        assertEquals("https://merchant.example/v143", webUrl(next(main)));
        tap(me, R.id.tv_update);
        // tv_update starts its page asynchronously, so the code waits for a started activity
        // before taking it.
        waitUntil("changelog", () -> Shadows.shadowOf(main).peekNextStartedActivity().getComponent() != null);
        assertEquals("https://merchant.example/v143", webUrl(next(main)));
    }

    @Test
    public void notificationPermissionPrompt() {
        // Notifications are turned off before login so that the prompt appears on the main screen.
        Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = loginToMain();
        SelectDialog prompt = dialog(SelectDialog.class);
        assertEquals("推送异常，请务必在【设置】>【通知】中开启通知栏权限",
                ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        prompt.findViewById(R.id.tv_right).performClick();
        Intent settings;
        // Skips the other started intents until the app-notification settings intent comes.
        do {
            settings = next(main);
        } while (!"android.settings.APP_NOTIFICATION_SETTINGS".equals(settings.getAction()));
        // The settings intent names this app's package.
        assertEquals(main.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertFalse(prompt.isShowing());
    }
}
