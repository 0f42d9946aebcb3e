/*
 * Settings screen for push notifications, vibration and the music-stream volume. Both switches
 * start from the values UserHelper has stored and write any change back, and the notification
 * switch also resumes or stops JPush. The seek bar mirrors AudioManager's STREAM_MUSIC volume in
 * both directions: dragging it sets the volume, and a registered VolumeReceiver moves it when the
 * volume changes elsewhere, including through the volume keys this screen handles. The receiver is
 * registered during initViews and unregistered in onDestroy.
 */
package com.ralbevex.out.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.utils.UserHelper;

public class SoundsSettingActivity extends BaseActivity {

    @BindView(R.id.switch_notifications)
    Switch switchNotifications;
    @BindView(R.id.switch_vibrate)
    Switch switchVibrate;
    @BindView(R.id.seekbar)
    SeekBar seekBar;

    /**
     * Set in initSounds and used by the seek bar listener, the receiver and dispatchKeyEvent.
     */
    private AudioManager am;
    private VolumeReceiver receiver;

    @Override
    protected int createLayout() {
        return R.layout.activity_soundssetting_layout;
    }

    @Override
    public void initViews() {
        boolean isPushNotify = UserHelper.getPushNotify(this);
        switchNotifications.setChecked(isPushNotify);
        switchNotifications.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserHelper.setPushNotify(this, isChecked);
            if (isChecked) {
                JPushInterface.resumePush(this);
            } else {
                JPushInterface.stopPush(this);
            }
        });
        boolean isPushVibrate = UserHelper.getPushVibrate(this);
        switchVibrate.setChecked(isPushVibrate);
        switchVibrate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserHelper.setPushVibrate(this, isChecked);
            UserHelper.setSoundAndVibrate(this, true, isChecked);
        });

        initSounds();
    }

    private void initSounds() {
        receiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // The receiver reads am, which is assigned just below. Because the broadcast is delivered
        // on the main thread, it cannot run before this method finishes.
        registerReceiver(receiver, filter);

        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 获取最大音乐音量
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range equals the stream's volume steps, so each progress value maps one to one
        // to a volume index.
        seekBar.setMax(maxVolume);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setProgress(currentVolume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // 设置音量
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // The volume actually applied is read back and the bar snaps to it. A
                    // setProgress call from code reports fromUser as false, so this does not loop.
                    int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    seekBar.setProgress(currentVolume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes to any stream arrive here, but the bar is always set to the music stream's
            // volume.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar.setProgress(currentVolume);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On this screen the volume keys adjust the music stream once per press (on key down) and
        // are consumed. With flag 0 no system volume UI is shown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in initSounds; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(receiver);
    }
}
