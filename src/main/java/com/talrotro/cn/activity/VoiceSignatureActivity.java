/*
 * Lets the user record a voice signature, play it back and submit it. Intent extras supply any
 * existing signature, as a location and a duration text, and an update flag, and initView shows
 * either that signature or a demo prompt. VoiceRecordDialog's save callback sets localVoicePath
 * and voiceDuration. Submitting uploads the file through OssUploader and posts the resulting URL
 * and the duration to "UserInfo/updateInfo". On code "0" it returns both under the same keys this
 * screen reads on entry. Leaving while a recording is still unsent first asks whether to save it.
 */
package com.talrotro.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.callback.RequestCallback;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.dialog.VoiceRecordDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.OssUploader;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.SoundPlayer;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.VoiceRecorder;
import com.talrotro.cn.view.WaveView;

import java.io.File;
import java.util.HashMap;

/**
 * 语音签名
 */

public class VoiceSignatureActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.record_tv)
    TextView tvRecord;
    @BindView(R.id.play_time_tv)
    TextView tvPlayTime;
    @BindView(R.id.status_tv)
    TextView tvStatus;

    @BindView(R.id.demo_voice_layout)
    RelativeLayout rlDemoVoice;

    @BindView(R.id.wave_view)
    WaveView waveView;

    @BindView(R.id.demo_play_img)
    ImageView imgDemoVoicePlay;
    @BindView(R.id.loud_speaker_img)
    ImageView imgLoudSpeaker;

    /**
     * When true, the submit request also carries isPerfection set to "1".
     */
    private boolean isUpdate;
    /**
     * Location of an existing signature, taken from the extra that this screen also fills with
     * voiceUrl on success. Playback uses it when there is no new local recording.
     */
    private String textSignature;
    private String textSignatureTime;

    private PermissionHelper permissionHelper;
    private OssUploader fileUploader;

    private VoiceRecordDialog recordDialog;
    /**
     * Writes recordings into the app cache directory. It is shared with recordDialog and told to
     * discard its recording in onDestroy.
     */
    private VoiceRecorder voiceCache;
    /**
     * A single player serves both the record dialog and this screen, and stop() runs before each
     * play so only one sound plays at a time.
     */
    private SoundPlayer audioPlayer;
    /**
     * Frame animation of the speaker icon; it stays null until playback first starts.
     */
    private AnimationDrawable speakerAnimation;
    private ConfirmDialog confirmDialog;

    /**
     * Set only by the dialog's save callback. A non-empty value marks an unsent recording, which
     * changes what back() and playback do.
     */
    private String localVoicePath;
    /**
     * Filled only after a successful upload, then sent to the server and returned as the result.
     */
    private String voiceUrl;
    private String voiceDuration;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // Defaults to false when the extra is absent, so a new signature sends no isPerfection
        // flag.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        textSignature = getIntent().getStringExtra("textSignature");
        textSignatureTime = getIntent().getStringExtra("textSignatureTime");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this);
        fileUploader = new OssUploader();
        audioPlayer = new SoundPlayer();
        voiceCache = new VoiceRecorder(getCacheDir().getAbsolutePath());
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.voice_signature);
        tvRight.setText(R.string.str_commit);
        tvRight.setVisibility(View.VISIBLE);

        configureWave();

        // Both extras must be non-empty to show the recorded state. If only one is present, the
        // demo prompt and "点击录制" are shown instead.
        if (!TextUtils.isEmpty(textSignature) && !TextUtils.isEmpty(textSignatureTime)) {
            rlDemoVoice.setVisibility(View.GONE);
            tvPlayTime.setText(textSignatureTime);
            tvStatus.setText("已录制");
            tvRecord.setText("修改语音");
        } else {
            rlDemoVoice.setVisibility(View.VISIBLE);
            tvRecord.setText("点击录制");
        }
    }

    private void configureWave() {
        // The wave grows from 33 dp to 50 dp over 2000 ms at a steady rate. Both radii are
        // converted to pixels for the screen density.
        waveView.setInitialRadius(DensityUtils.getInstance().dp2px(this, 33.0F));
        waveView.setMaxRadius(DensityUtils.getInstance().dp2px(this, 50.0F));
        waveView.setDuration(2000L);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(ContextCompat.getColor(this, R.color.color_FC2D51));
        waveView.setInterpolator(new LinearInterpolator());
    }

    @OnClick(R.id.back_img)
    public void back() {
        // A successful submit finishes the screen, so a non-empty path here means a recording was
        // never sent.
        if (!TextUtils.isEmpty(localVoicePath)) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    private void showSaveDialog() {
        // The dialog is built once and reused. Cancel finishes without uploading, and OK takes the
        // same path as the commit button.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, "是否保存语音签名？", true);
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    commitVoiceSignature();
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same save prompt as the back icon.
        back();
    }

    @OnClick(R.id.record_tv)
    public void showRecordDialog() {
        // The record dialog opens only after audio permission is granted; on denial the tap has no
        // effect.
        permissionHelper.requestAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The dialog is created on the first grant and reused afterwards, so one dialog,
                // recorder and player serve every recording.
                if (recordDialog == null) {
                    recordDialog = new VoiceRecordDialog(VoiceSignatureActivity.this);
                    recordDialog.setAudio(voiceCache, audioPlayer);
                    recordDialog.setSaveListener(new VoiceRecordDialog.SaveListener() {
                        @Override
                        public void onSave(String voicePath, String voiceTime) {
                            // A save updates the labels and sets both values that
                            // commitVoiceSignature checks.
                            tvPlayTime.setText(voiceTime);
                            tvStatus.setText("录制完成");
                            localVoicePath = voicePath;
                            voiceDuration = voiceTime;
                        }
                    });
                    recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                recordDialog.show();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void uploadVoice() {
        showLoadingDialog();
        // The loading dialog stays up across the upload and the API call that follows. Each
        // failure path and the API success hide it.
        fileUploader.upload(localVoicePath, new RequestCallback() {
            @Override
            public void onSuccess(Object context, Object requestName, String url) {
                voiceUrl = fileUploader.getPictureUrl(url);
                submitVoiceSignature();
            }

            @Override
            public void onFailure(Object context, ClientException clientExcepion, ServiceException serviceException) {
                ToastUtils.showToast(VoiceSignatureActivity.this, "上传失败");
                hideLoadingDialog();
            }
        });
    }

    private void submitVoiceSignature() {
        HashMap<String, Object> params = new HashMap<>();
        // For example, with isUpdate true the request holds voiceSignature, voiceSignatureTime and
        // isPerfection "1"; otherwise it holds only the first two.
        params.put("voiceSignature", voiceUrl);
        params.put("voiceSignatureTime", voiceDuration);
        if (isUpdate) {
            params.put("isPerfection", "1");
        }
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object tag) {
                hideLoadingDialog();
                ToastUtils.showToast(getApplicationContext(), "提交失败");
            }

            @Override
            public void onSuccess(Object tag) {
                hideLoadingDialog();
                // The raw response is parsed with Gson into BaseBean. Any code other than "0"
                // shows the server's msg and leaves the screen open for another try.
                BaseBean base = new Gson().fromJson(tag.toString(), BaseBean.class);
                if ("0".equals(base.getCode())) {
                    ToastUtils.showToast(getApplicationContext(), "提交成功，等待审核");
                    Intent intent = new Intent();
                    // The result reuses the extra keys read in getBundleData, so the caller can
                    // pass them back in on a later visit.
                    intent.putExtra("textSignature", voiceUrl);
                    intent.putExtra("textSignatureTime", voiceDuration);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), base.getMsg());
                }
            }
        }, params, "UserInfo/updateInfo");
    }

    @OnClick(R.id.voice_signature_layout)
    public void playVoiceSignature() {
        // A local recording is played in preference to the existing signature; with neither, the
        // tap does nothing.
        if (!TextUtils.isEmpty(localVoicePath)) {
            audioPlayer.stop();
            audioPlayer.playFromFile(new File(localVoicePath));
            audioPlayer.setListener(new SoundPlayer.PlayListener() {
                @Override
                public void onComplete() {
                    if (speakerAnimation != null) {
                        speakerAnimation.stop();
                        // When playback completes, the animation stops on the frame at index 2.
                        speakerAnimation.selectDrawable(2);
                    }
                }
            });
            startSpeakerAnimation();
        } else if (!TextUtils.isEmpty(textSignature)) {
            audioPlayer.stop();
            audioPlayer.playFromPath(textSignature);
            audioPlayer.setListener(new SoundPlayer.PlayListener() {
                @Override
                public void onComplete() {
                    if (speakerAnimation != null) {
                        speakerAnimation.stop();
                        speakerAnimation.selectDrawable(2);
                    }
                }
            });
            startSpeakerAnimation();
        }
    }

    private void startSpeakerAnimation() {
        // Setting the background resource again gives a fresh AnimationDrawable for each play. The
        // cast requires that drawable to be a frame animation.
        imgLoudSpeaker.setBackgroundResource(R.drawable.voice_signature_play_drawable);
        speakerAnimation = (AnimationDrawable) imgLoudSpeaker.getBackground();
        speakerAnimation.start();
    }

    @OnClick(R.id.right_tv)
    public void commitVoiceSignature() {
        // Both values come from the same save callback, so a recording supplies both of them
        // together.
        if (!TextUtils.isEmpty(localVoicePath) && !TextUtils.isEmpty(voiceDuration)) {
            uploadVoice();
        } else {
            ToastUtils.showToast(getApplicationContext(), "请录制语音签名");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(audioPlayer != null) {
            // Stops playback, discards the cached recording and stops the animation, so none of
            // them outlives the screen.
            audioPlayer.stop();
        }
        if(voiceCache != null) {
            voiceCache.discardRecording();
        }
        if(speakerAnimation != null) {
            speakerAnimation.stop();
            speakerAnimation = null;
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_voice_signature;
    }
}
