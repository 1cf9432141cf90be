/*
 * Runs a press-and-hold voice recorder inside a dialog. Pressing the record image starts the
 * VoiceRecorder with a timestamp name, and releasing it stops recording, while a Handler ticks
 * once per second to update the 00:ss label. A recording of at least three seconds reveals play
 * and save. Play replays <cacheDir>/<name>.amr through SoundPlayer while the same handler counts
 * up to the recorded length, and save hands the path and the seconds to the SaveListener. setAudio
 * must be called before the first touch or play, because recorder and player are used there
 * without checks.
 */
package com.talrotro.cn.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseDialog;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.SoundPlayer;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.VoiceRecorder;
import com.talrotro.cn.view.WaveView;

import java.io.File;

/**
 * ClassName: VoiceRecordDialog
 * Description: 语音录制对话框
 */

public class VoiceRecordDialog extends BaseDialog {

    @BindView(R.id.record_time_tv)
    TextView tvRecordTime;
    @BindView(R.id.record_img)
    ImageView imgRecord;
    @BindView(R.id.record_wave_view)
    WaveView waveView;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.play_tv)
    TextView tvPlay;
    @BindView(R.id.save_tv)
    TextView tvSave;

    /**
     * Optional. save skips the callback when this is null but still dismisses.
     */
    private SaveListener saveListener;
    /**
     * Millisecond timestamp string set by startRecording. play and save build
     * <cacheDir>/<name>.amr from it.
     */
    private String recordFileName;
    private VoiceRecorder recorder;
    private SoundPlayer player;

    /**
     * Counter that the handler increments once per second, used for both recording and playback.
     */
    private int elapsedSeconds;
    /**
     * Snapshot of elapsedSeconds taken at stop, used as the playback limit and as the saved
     * duration.
     */
    private int recordedSeconds;
    /**
     * Wall-clock start and stop times. The three-second check uses these, not the tick count.
     */
    private long recordStartTime;
    private long recordStopTime;

    public VoiceRecordDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_voice_record;
    }

    public void setAudio(VoiceRecorder voiceRecorder, SoundPlayer soundPlayer) {
        recorder = voiceRecorder;
        player = soundPlayer;
    }

    @Override
    public void initView() {
        super.initView();
        imgRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action returns true, so the image keeps receiving the rest of the gesture
                // after ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so a gesture taken over by a parent view still
                    // stops the recording.
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                        return true;
                }
                return true;
            }
        });
        initWaveView();
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // 初始化计时器
        recordStartTime = System.currentTimeMillis();
        elapsedSeconds = 0;
        showElapsed(0);
        // 显示波纹视图
        waveView.setVisibility(View.VISIBLE);
        waveView.start();
        // 隐藏播放和保存按钮
        tvPlay.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        // 开始录音
        recordFileName = System.currentTimeMillis() + "";
        recorder.startWithName(recordFileName);
        // Clears any pending tick, for example one left from playback, so only one message chain
        // runs.
        timerHandler.removeCallbacksAndMessages(null);
        // The first tick comes after one second, and each tick schedules the next one in
        // timerHandler.
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // 记录录音时长，停止计时器
        recordedSeconds = elapsedSeconds;
        recordStopTime = System.currentTimeMillis();
        // Removing the messages ends the chain, including when the 15-second limit calls this from
        // inside the handler.
        timerHandler.removeCallbacksAndMessages(null);
        // 停止波纹动画
        waveView.stop();
        waveView.setVisibility(View.GONE);
        // 停止录音
        recorder.stopRecording();
        // 如果录音时长小于3秒，提示用户
        if (recordStopTime - recordStartTime < 3000) {
            ToastUtils.show(getContext(), "录音不能短于3秒");
            tvRecordTime.setText("00:00");
            tvTips.setText("长按录音");
        } else {
            tvPlay.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            tvTips.setText("重新录制");
        }
    }

    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 counts a recording and stops it on its own at the limit: after the 15th
            // tick elapsedSeconds is 15, nothing more is sent, and stopRecording runs. Message 2
            // counts playback up to recordedSeconds.
            switch (msg.what) {
                case 1:
                    elapsedSeconds++;
                    showElapsed(elapsedSeconds);
                    if (elapsedSeconds < 15) {
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        stopRecording();
                    }
                    break;
                case 2:
                    elapsedSeconds++;
                    showElapsed(elapsedSeconds);
                    // With recordedSeconds 5, the ticks show 1 through 5, and the fifth tick
                    // schedules nothing more.
                    if (elapsedSeconds < recordedSeconds) {
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    private void showElapsed(int seconds) {
        // Pads single digits, so 7 shows as 00:07, while 10 and above show as they are, for
        // example 00:15.
        if (seconds < 10) {
            tvRecordTime.setText("00:0" + seconds);
        } else {
            tvRecordTime.setText("00:" + seconds);
        }
    }

    private void initWaveView() {
        // The radii are converted from dp so the ripple keeps the same physical size on every
        // screen density.
        waveView.setInitialRadius(DensityUtils.getInstance().dp2px(getContext(), 33.0f));
        waveView.setMaxRadius(DensityUtils.getInstance().dp2px(getContext(), 50.0f));
        waveView.setDuration(2000);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
        waveView.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void setWindow() {
        super.setWindow();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @OnClick(R.id.close_img)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.play_tv)
    public void play() {
        // Stops any current playback before starting again.
        player.stop();
        File file = new File(getContext().getCacheDir() + "/" + recordFileName + ".amr");
        if (file.exists()) {
            player.playFromFile(file);
        }
        elapsedSeconds = 0;
        showElapsed(elapsedSeconds);
        // Cancels any leftover tick so the playback count starts from zero on a single chain.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.sendEmptyMessageDelayed(2, 1000);
    }

    @OnClick(R.id.save_tv)
    public void save() {
        if (saveListener != null) {
            // The duration is sent as whole seconds in text, taken from the tick count rather than
            // from the measured milliseconds.
            saveListener.onSave(getContext().getCacheDir() + "/" + recordFileName + ".amr", String.valueOf(recordedSeconds));
        }
        dismiss();
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void dismiss() {
        // After dismissing, the timer, playback and labels are reset, and play and save are
        // hidden, so the next show starts idle.
        super.dismiss();
        timerHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
        }
        tvRecordTime.setText("00:00");
        tvPlay.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        tvTips.setText("长按录音");
    }

    public interface SaveListener {
        void onSave(String filePath, String duration);
    }

}
