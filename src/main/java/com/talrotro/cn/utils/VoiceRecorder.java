/*
 * Records microphone audio to AMR files in a fixed folder and reports progress to one listener.
 * start and startWithName differ only in the file name: a millisecond timestamp or the given name.
 * Both configure mono AMR_NB at 8000 Hz, start recording and begin polling the amplitude every 100
 * ms on a handler. stopRecording ends a take and passes its path to onRecordFinished.
 * discardRecording ends a take, deletes the file and calls onDiscard. Both release the recorder
 * and set it to null, which also ends the polling.
 */
package com.talrotro.cn.utils;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * 录音相关帮助类
 */
public class VoiceRecorder {
    // 1.初始化MediaRecorder相关
    // 2.start()调用setAudioSource()和setOutputFormat()
    // 3.调用prepare()
    // 4.调用start()
    // 5.调用stop()
    // 6.调用reset()释放和停止正在进行的录制
    // 7.调用release()

    private String recordDir;
    /**
     * Non-null only while a take is running. When it is null, polling stops, stopRecording returns
     * 0 and discardRecording does nothing.
     */
    private MediaRecorder recorder;

    private RecordListener listener;

    private long startTime;// 录制开始时间
    private long stopTime;// 录制结束时间

    private String currentFilePath;// 当前录制音频文件所在路径

    /**
     * Bound to the constructing thread's Looper, so amplitude callbacks run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollAmplitude();
        }
    };
    /**
     * Divisor for the amplitude ratio. At 1, a reading of 1000 gives 20 * log10(1000) = 60 dB.
     */
    private int maxAmplitudeScale = 1;
    private int pollIntervalMs = 100;

    /**
     * 录音回调函数，用于录音状态的回调
     */
    public interface RecordListener {
        void onStart();

        void onAmplitude(double currentLevel, long duration);

        void onError(Exception e);

        void onRecordFinished(String audioPath);

        void onDiscard();
    }

    /**
     * @param recordDir 音频所在文件夹
     */
    public VoiceRecorder(String recordDir) {
        File file = new File(recordDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.recordDir = recordDir;
    }

    public void start() {
        try {
            // Restarting mid-take stops and resets the running recorder instead of making a new
            // one. The old file stays on disk, and no onRecordFinished is sent for it.
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                recorder.stop();
                recorder.reset();
            }
            // Clears any scheduled poll so that only one polling chain runs after the restart.
            handler.removeCallbacks(pollTask);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 声音来源：麦克风
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 编码格式
            recorder.setAudioChannels(1);// 设置单声道
            recorder.setAudioSamplingRate(8000);// 设置采样速率
            recorder.setAudioEncodingBitRate(64);// 设置音频录制的编码率
            // 设置录音文件
            currentFilePath = recordDir + File.separator + System.currentTimeMillis() + ".amr";
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            // When the recorder signals that its maximum duration was reached, the take is
            // finished by stopRecording, including onRecordFinished.
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            recorder.start();
            // startTime is taken after start, so getDuration and the stop result measure from when
            // recording began.
            startTime = System.currentTimeMillis();
            pollAmplitude();
            if (listener != null) {
                listener.onStart();
            }
        } catch (Exception e) {
            // Any failure reports onError and then calls discardRecording. When a recorder exists,
            // that deletes the partial file and also calls onDiscard.
            if (listener != null) {
                listener.onError(e);
            }
            discardRecording();
        }
    }

    /**
     * Follows the same flow as start, writing to fileName plus .amr in the record folder.
     */
    public void startWithName(String fileName) {
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                recorder.stop();
                recorder.reset();
            }
            handler.removeCallbacks(pollTask);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 声音来源：麦克风
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 编码格式
            recorder.setAudioChannels(1);// 设置单声道
            recorder.setAudioSamplingRate(8000);// 设置采样速率
            recorder.setAudioEncodingBitRate(64);// 设置音频录制的编码率
            // 设置录音文件
            currentFilePath = recordDir + File.separator + fileName + ".amr";
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            recorder.start();
            startTime = System.currentTimeMillis();
            pollAmplitude();
            if (listener != null) {
                listener.onStart();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            discardRecording();
        }
    }

    /**
     * 获取已录制时长，单位毫秒
     */
    public long getDuration() {
        // startTime stays 0 until the first successful start, so 0 is returned before any take.
        if (startTime != 0) {
            return System.currentTimeMillis() - startTime;
        } else {
            return 0;
        }
    }

    /**
     * 停止录制
     *
     * @return 录制时长，单位毫秒
     */
    public long stopRecording() {
        if (recorder == null) {
            return 0;
        }
        // Example: a take started at 10000 ms and stopped at 13200 ms returns 3200. The same value
        // is returned when stop fails.
        stopTime = System.currentTimeMillis();
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // instance when it is called right after start. The catch then deletes the file and
            // reports onError instead of onRecordFinished.
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
            if (listener != null) {
                listener.onRecordFinished(currentFilePath);
            }
        } catch (RuntimeException e) {
            recorder.reset();
            recorder.release();
            recorder = null;
            // 删除当前录音文件
            File file = new File(currentFilePath);
            if (file.exists()) {
                file.delete();
            }
            if (listener != null) {
                listener.onError(e);
            }
        }
        // Cleared after either outcome; the finished file is no longer tracked here.
        currentFilePath = "";
        return stopTime - startTime;
    }

    /**
     * 取消录制（在录制过程中取消发送）
     */
    public void discardRecording() {
        // When no take is running, nothing happens, and onDiscard is not called.
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (RuntimeException e) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            // 删除当前录音文件
            if (currentFilePath != null) {
                File file = new File(currentFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            currentFilePath = "";

            if (listener != null) {
                listener.onDiscard();
            }
        }
    }

    /**
     * 采样分贝值（根据需要调整该方法和handler的轮询时间间隔）
     */
    private void pollAmplitude() {
        if (recorder != null) {
            // getMaxAmplitude returns the peak since the previous call, so each poll reflects the
            // loudest sample of the last interval.
            double ratio = (double) recorder.getMaxAmplitude() / maxAmplitudeScale;
            double db = 0; // 分贝
            // A ratio of 1 or less sends no callback, but polling continues.
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
                if (listener != null) {
                    listener.onAmplitude(db, System.currentTimeMillis() - startTime);
                }
            }
            // Reschedules itself; the loop ends at the first poll after the recorder has been set
            // to null.
            handler.postDelayed(pollTask, pollIntervalMs);
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
}
