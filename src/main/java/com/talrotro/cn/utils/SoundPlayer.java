/*
 * Plays one voice clip at a time, from a path or a local file, through a MediaPlayer created for
 * each clip and discarded afterwards. Each play call first tears down any earlier player, then
 * sets the source and listeners, prepares asynchronously and starts playback once prepared. On
 * completion, the listener's onComplete runs and the player is released. On error, the player is
 * released without calling the listener.
 */
package com.talrotro.cn.utils;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * 语音播放帮助类
 */
public class SoundPlayer {
    private MediaPlayer player;
    /**
     * Optional, and called on completion only, never on errors.
     */
    private PlayListener listener;

    /**
     * 播放完成回调接口
     */
    public interface PlayListener {
        void onComplete();
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike resetPlayer, this leaves the listeners attached and skips reset before release.
     */
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // stop is not valid while preparing; release below still frees the player
            }
            player.release();
            player = null;
        }
    }

    /**
     * 按路径播放
     *
     * @param path 语音路径
     */
    public void playFromPath(String path) {
        try {
            resetPlayer(false);
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                    // Releasing here means isPlaying returns false once a clip has ended.
                    resetPlayer(true);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    resetPlayer(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and onComplete is not reported.
                    return true;
                }
            });

            player.setVolume(1, 1);// 设置音量大小
            player.setLooping(false);// 不循环播放
            //解码将会在后台执行
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            resetPlayer(false);
        }
    }


    /**
     * 从本地文件播放
     *
     * @param file 本地语音文件
     */
    public void playFromFile(File file) {
        try {
            resetPlayer(false);
            player = new MediaPlayer();
            // Follows the same flow as playFromPath, using the file's absolute path as the source.
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                    resetPlayer(true);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    resetPlayer(false);
                    return true;
                }
            });

            player.setVolume(1, 1);// 设置音量大小
            player.setLooping(false);// 不循环播放
            //解码将会在后台执行
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            resetPlayer(false);
        }
    }

    /**
     * Listeners are cleared first so that no callback reaches this instance after it is released.
     */
    public void resetPlayer(boolean completed) {
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // stop is not valid in the idle, preparing or error state; reset and release still are
            }
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Returns false when no player exists, including after a clip has ended and been released.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }
}
