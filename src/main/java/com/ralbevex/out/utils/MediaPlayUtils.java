/*
 * Plays short alert sounds from raw resources through one static MediaPlayer shared by every
 * caller. Each public play method hands a resource id to playSound, which resets the player, loads
 * the clip and starts it. A new sound therefore cuts off any clip still playing.
 */
package com.ralbevex.out.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ralbevex.out.R;

import java.io.IOException;

/**
 * 功能描述：播放音频
 */
public class MediaPlayUtils {

    /**
     * Created when the class loads and reused for every sound. stopPlayer stops it but keeps the
     * object for the next reset.
     */
    private static MediaPlayer mPlayer = new MediaPlayer();

    private static boolean isPause;

    /**
     * A stopped player cannot start again until it has been reset, and playSound always resets
     * before loading a clip.
     */
    public static void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public static void playCancel(Context context) {
        playSound(context, R.raw.autocancelordersound2, null);

    }

    /**
     * 播放预约单提示音
     */
    public static void playPreOrder(Context context) {
        playSound(context, R.raw.pre_order, null);
    }

    /**
     * 播放新订单提示音
     */
    public static void playOrderNew(Context context) {
        playSound(context, R.raw.music_type5, null);
    }

    /**
     * 播放来信提示音
     */
    public static void playIM(Context context) {
        playSound(context, R.raw.sound_im_ad_remind, null);
    }

    /**
     * 播放自动接单提示音
     */
    public static void playAutoOrder(Context context) {
        playSound(context, R.raw.auto_order, null);
    }

    /**
     * 播放退款订单提示音
     */
    public static void playTk(Context context) {
        playSound(context, R.raw.tk, null);
    }

    public static void playDisconnect(Context context) {
        playSound(context, R.raw.printer_disconnect, null);
    }

    public static void playError(Context context) {
        playSound(context, R.raw.print_error, null);
    }

    private static void playSound(Context context, int rawId,
                                  MediaPlayer.OnCompletionListener completionListener) {
        if (mPlayer != null) {
            // reset() returns the player to the idle state from any other state, and setDataSource
            // is only allowed in the idle state.
            mPlayer.reset();
        } else {
            return;
        }
        // openRawResourceFd works only for resources stored uncompressed in the package.
        // Closed when the try ends, also when setting the source or preparing fails.
        try (AssetFileDescriptor file = context.getResources().openRawResourceFd(
                rawId)) {
            // A raw resource lives inside the package file, so the offset and length pick out its
            // bytes within that shared file descriptor.
            mPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            // prepare() is synchronous: it blocks the calling thread until the clip is ready to
            // play.
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // The player is not prepared, and start() would throw.
            return;
        }
        mPlayer.start();
    }

}
