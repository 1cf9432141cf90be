/*
 * Connects VoiceSignatureActivity's views to its fields and four taps to its commit, record, back
 * and play methods. right_tv and record_tv serve as both fields and click targets. Each is found
 * once, cast with castView, and kept for unbind. A missing or mistyped view throws an error naming
 * the quoted description. unbind nulls every field and removes every listener, and a second call
 * throws.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.WaveView;

public class VoiceSignatureActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private VoiceSignatureActivity target;

  private View viewRight;

  private View viewRecord;

  private View viewBack;

  private View viewVoiceSignature;

  @UiThread
  public VoiceSignatureActivity_ViewBinding(final VoiceSignatureActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // findRequiredView checks only that the view exists. castView then checks that the same view
    // is a TextView, so one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'commitVoiceSignature'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    viewRight = view;
    // A debounced tap on the right title text runs commitVoiceSignature, which uploads only when a
    // recording exists.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitVoiceSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_tv, "field 'tvRecord' and method 'showRecordDialog'");
    target.tvRecord = Utils.castView(view, R.id.record_tv, "field 'tvRecord'", TextView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecordDialog();
      }
    });
    // These views have no click handlers and are only assigned.
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time_tv, "field 'tvPlayTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'tvStatus'", TextView.class);
    target.rlDemoVoice = Utils.findRequiredViewAsType(source, R.id.demo_voice_layout, "field 'rlDemoVoice'", RelativeLayout.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.imgDemoVoicePlay = Utils.findRequiredViewAsType(source, R.id.demo_play_img, "field 'imgDemoVoicePlay'", ImageView.class);
    target.imgLoudSpeaker = Utils.findRequiredViewAsType(source, R.id.loud_speaker_img, "field 'imgLoudSpeaker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The listener sits on the whole voice_signature_layout rather than the speaker image, so a
    // tap anywhere on it starts playback.
    view = Utils.findRequiredView(source, R.id.voice_signature_layout, "method 'playVoiceSignature'");
    viewVoiceSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVoiceSignature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before the views are released, so a second unbind throws instead of
    // running twice.
    VoiceSignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.tvRecord = null;
    target.tvPlayTime = null;
    target.tvStatus = null;
    target.rlDemoVoice = null;
    target.waveView = null;
    target.imgDemoVoicePlay = null;
    target.imgLoudSpeaker = null;

    // Each stored click view has its listener cleared, since every listener references target.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVoiceSignature.setOnClickListener(null);
    viewVoiceSignature = null;
  }
}
