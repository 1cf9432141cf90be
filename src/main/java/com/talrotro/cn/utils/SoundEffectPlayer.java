/*
 * Plays short bundled sound effects through one shared MediaPlayer. Every play method first calls
 * reset, which releases the previous player, then creates a player from a raw resource and plays
 * it once. A new effect therefore cuts off any effect still sounding.
 */
package com.talrotro.cn.utils;

import android.media.MediaPlayer;

import com.talrotro.cn.R;
import com.talrotro.cn.application.MyApplication;

/**
 * 音效播放帮助类（铃声、挂断、开启和消息提示）
 */
public class SoundEffectPlayer {

    private MediaPlayer player;

    private static SoundEffectPlayer instance;

    private SoundEffectPlayer() {

    }

    public static SoundEffectPlayer getInstance() {
        if (instance == null) {
            instance = new SoundEffectPlayer();
        }
        return instance;
    }

    /**
     * 铃声音效
     */
    public void playRingTone() {
        reset();
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.ring_tone);
        player.setLooping(false);
        player.start();// 开始播放
    }

    /**
     * 挂断音效
     */
    public void playHangUp() {
        reset();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.hang_up);
        player.setLooping(false);
        player.start();
    }

    /**
     * 挂断音效（带播放监听）
     *
     * @param listener 播放结束监听器
     */
    public void playHangUpWithListener(MediaPlayer.OnCompletionListener listener) {
        reset();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.hang_up);
        player.setLooping(false);
        player.start();
        // Only this method installs a completion listener; the other effects end without any
        // callback.
        player.setOnCompletionListener(listener);
    }

    /**
     * 开启音效
     */
    public void playTurnOn() {
        reset();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.turn_on);
        player.setLooping(false);
        player.start();
    }

    /**
     * 提示音效
     */
    public void playMessageTips() {
        reset();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.message_tips);
        player.setLooping(false);
        player.start();
    }

    /**
     * Frees the native player. Call it when no more effects are needed.
     */
    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Halts playback but keeps the player, so the next play method's reset still frees it.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Returns the player to idle before releasing it. Afterwards player is null, so stop and
     * release do nothing until the next effect is played.
     */
    public void reset() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }
}
