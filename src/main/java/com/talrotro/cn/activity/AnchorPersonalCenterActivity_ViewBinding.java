/*
 * Attaches the anchor profile screen's fields to views under the given root and wires its click
 * handlers. Each display-only field is found and type-checked in a single call. Five views are
 * both a field and a click target: each is found once, cast into its field, stored for unbind and
 * given a debouncing listener. The more icon and the leave-message text get a listener and no
 * field. unbind clears every field and listener and may run only once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.MyObservableScrollView;

/**
 * Binds the anchor profile views and its seven click targets. findRequiredView throws if an id is
 * missing from the layout.
 */
public class AnchorPersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard there uses that null to detect a second call.
   */
  private AnchorPersonalCenterActivity target;

  /**
   * This field and the six below hold the click targets only so unbind can remove their listeners;
   * nothing else here uses them.
   */
  private View wechatGetBtnView;

  private View voiceSignatureLayoutView;

  private View videoChatLayoutView;

  private View backImgView;

  private View moreImgView;

  private View addAttentionTvView;

  private View leaveMessageTvView;

  @UiThread
  public AnchorPersonalCenterActivity_ViewBinding(final AnchorPersonalCenterActivity target, View source) {
    this.target = target;

    // Reused for each click target below: found once, then cast into its field where there is one,
    // stored, and given a listener.
    View view;
    // Each lookup throws if the id is absent or the view is not of the named class, and the quoted
    // text names the field in that error.
    target.tvVoiceSignatureTime = Utils.findRequiredViewAsType(source, R.id.voice_signature_time_tv, "field 'tvVoiceSignatureTime'", TextView.class);
    target.tvLikableLevel = Utils.findRequiredViewAsType(source, R.id.like_level_tv, "field 'tvLikableLevel'", TextView.class);
    target.tvOnlineStatus = Utils.findRequiredViewAsType(source, R.id.online_status_tv, "field 'tvOnlineStatus'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvIdNum'", TextView.class);
    target.tvVideoQuote = Utils.findRequiredViewAsType(source, R.id.video_quote_tv, "field 'tvVideoQuote'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'tvAge'", TextView.class);
    target.tvXinzuo = Utils.findRequiredViewAsType(source, R.id.xinzuo_tv, "field 'tvXinzuo'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.profession_tv, "field 'tvProfession'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.hobby_tv, "field 'tvHobby'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.personal_signature_tv, "field 'tvSignature'", TextView.class);
    target.tvWechatNum = Utils.findRequiredViewAsType(source, R.id.wechat_number_tv, "field 'tvWechatNum'", TextView.class);
    target.tvSignatureLabel = Utils.findRequiredViewAsType(source, R.id.personal_signature_label_tv, "field 'tvSignatureLabel'", TextView.class);
    // The dividers and the placeholder are requested as View, so any view class under these ids is
    // accepted.
    target.dividerPersonalSignature = Utils.findRequiredViewAsType(source, R.id.divider_personal_signature, "field 'dividerPersonalSignature'", View.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'rvPhoto'", RecyclerView.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'rvVideo'", RecyclerView.class);
    target.viewPhotoPlaceHolder = Utils.findRequiredViewAsType(source, R.id.photo_place_holder_view, "field 'viewPhotoPlaceHolder'", View.class);
    target.tvVideoLabel = Utils.findRequiredViewAsType(source, R.id.personal_video_label_tv, "field 'tvVideoLabel'", TextView.class);
    target.dividerVideo = Utils.findRequiredViewAsType(source, R.id.divider_video, "field 'dividerVideo'", View.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.topImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'topImg'", ImageView.class);
    target.imgLoudSpeaker = Utils.findRequiredViewAsType(source, R.id.loud_speaker_img, "field 'imgLoudSpeaker'", ImageView.class);
    target.imgMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar_iv, "field 'imgMyAvatar'", ImageView.class);
    target.imgAnchorAvatar = Utils.findRequiredViewAsType(source, R.id.anchor_avatar_iv, "field 'imgAnchorAvatar'", ImageView.class);
    target.rlWechat = Utils.findRequiredViewAsType(source, R.id.wechat_layout, "field 'rlWechat'", RelativeLayout.class);
    target.rlVideoQuote = Utils.findRequiredViewAsType(source, R.id.video_quote_layout, "field 'rlVideoQuote'", RelativeLayout.class);
    target.rlLikableLevel = Utils.findRequiredViewAsType(source, R.id.likable_level_layout, "field 'rlLikableLevel'", RelativeLayout.class);
    // Requested as the app's MyObservableScrollView, so the layout must use that class under
    // scroll_view or binding fails here.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyObservableScrollView.class);
    // findRequiredView checks only that the view exists; castView on the next line adds the type
    // check. The description names both the field and the method so either can be identified in an
    // error.
    view = Utils.findRequiredView(source, R.id.wechat_get_btn, "field 'btnGetWechatNum' and method 'unlockOrCopyWechat'");
    target.btnGetWechatNum = Utils.castView(view, R.id.wechat_get_btn, "field 'btnGetWechatNum'", Button.class);
    // Stored for unbind, which clears target.btnGetWechatNum before it removes listeners, so it
    // needs this separate reference.
    wechatGetBtnView = view;
    // The listener calls the target captured by the constructor and keeps it referenced until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockOrCopyWechat();
      }
    });
    // Same pattern for the voice signature row: one lookup serves both the rlVoiceSignature field
    // and playVoiceSignature.
    view = Utils.findRequiredView(source, R.id.voice_signature_layout, "field 'rlVoiceSignature' and method 'playVoiceSignature'");
    target.rlVoiceSignature = Utils.castView(view, R.id.voice_signature_layout, "field 'rlVoiceSignature'", RelativeLayout.class);
    voiceSignatureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVoiceSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_chat_layout, "field 'rlVideoChat' and method 'videoCall'");
    target.rlVideoChat = Utils.castView(view, R.id.video_chat_layout, "field 'rlVideoChat'", RelativeLayout.class);
    videoChatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // No field is bound to this view; only a listener is needed, so the result is not cast.
    view = Utils.findRequiredView(source, R.id.more_img, "method 'showMoreDialog'");
    moreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreDialog();
      }
    });
    // tvAttention is both a field and a click target; unbind clears it together with the text
    // fields.
    view = Utils.findRequiredView(source, R.id.add_attention_tv, "field 'tvAttention' and method 'addOrCancelAttention'");
    target.tvAttention = Utils.castView(view, R.id.add_attention_tv, "field 'tvAttention'", TextView.class);
    addAttentionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOrCancelAttention();
      }
    });
    // The description carries the target's method name as it is spelled, so renaming that method
    // means changing this string as well.
    view = Utils.findRequiredView(source, R.id.leave_message_tv, "method 'sendMessagChat'");
    leaveMessageTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessagChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorPersonalCenterActivity target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the guard.
    this.target = null;

    // All 33 fields set by the constructor are cleared here, including the five filled through
    // castView, so the activity holds no views after unbind.
    target.tvVoiceSignatureTime = null;
    target.tvLikableLevel = null;
    target.tvOnlineStatus = null;
    target.tvNickName = null;
    target.tvIdNum = null;
    target.tvVideoQuote = null;
    target.tvAge = null;
    target.tvXinzuo = null;
    target.tvProfession = null;
    target.tvHobby = null;
    target.tvSignature = null;
    target.tvAttention = null;
    target.tvWechatNum = null;
    target.tvSignatureLabel = null;
    target.dividerPersonalSignature = null;
    target.rvPhoto = null;
    target.rvVideo = null;
    target.viewPhotoPlaceHolder = null;
    target.tvVideoLabel = null;
    target.dividerVideo = null;
    target.topLayout = null;
    target.topImg = null;
    target.imgBack = null;
    target.imgLoudSpeaker = null;
    target.imgMyAvatar = null;
    target.imgAnchorAvatar = null;
    target.rlWechat = null;
    target.rlVideoQuote = null;
    target.rlLikableLevel = null;
    target.rlVoiceSignature = null;
    target.btnGetWechatNum = null;
    target.scrollView = null;
    target.rlVideoChat = null;

    // Each listener captures the activity, so removing all seven ends the references from the
    // views back to it.
    wechatGetBtnView.setOnClickListener(null);
    wechatGetBtnView = null;
    voiceSignatureLayoutView.setOnClickListener(null);
    voiceSignatureLayoutView = null;
    videoChatLayoutView.setOnClickListener(null);
    videoChatLayoutView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
    addAttentionTvView.setOnClickListener(null);
    addAttentionTvView = null;
    leaveMessageTvView.setOnClickListener(null);
    leaveMessageTvView = null;
  }
}
