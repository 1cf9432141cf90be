/*
 * Connects an edit-profile screen's layout to an EditPersonalInfoActivity instance and later
 * disconnects it. The constructor looks up each view by resource id in the given source view,
 * stores it in a field of the target, and for thirteen views installs a debounced click listener
 * that forwards to a method on the target. References to those clickable views are kept in this
 * object so that unbind can null the target's view fields and remove every listener. The
 * constructor must run once before unbind, and unbind may be called only once.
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

/**
 * Implements the ButterKnife Unbinder contract, so the owner keeps this object and calls unbind
 * when the views must be released.
 */
public class EditPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields and handlers are wired; it is nulled at the start of unbind so that
   * a second call can be detected.
   */
  private EditPersonalInfoActivity target;

  /**
   * Each of the thirteen View fields from here down holds a view that received a click listener,
   * so that unbind can detach the listener without looking the view up again.
   */
  private View rightTvView;

  private View wechatLayoutView;

  private View bindMobileLayoutView;

  private View videoLayoutView;

  private View voiceSignatureLayoutView;

  private View textSignatureLayoutView;

  private View avatarLayoutView;

  private View nickNameLayoutView;

  private View ageLayoutView;

  private View professionLayoutView;

  private View hobbyLayoutView;

  private View photoLayoutView;

  private View backImgView;

  /**
   * Must run on the UI thread because it reads and modifies views. Every lookup is a required one:
   * if an id is missing from the source hierarchy, or the view has the wrong type, ButterKnife
   * throws and uses the quoted description in its error message.
   */
  @UiThread
  public EditPersonalInfoActivity_ViewBinding(final EditPersonalInfoActivity target, View source) {
    this.target = target;

    // Reused scratch reference that holds the most recently found clickable view while it is cast,
    // saved and given a listener.
    View view;
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // The view is fetched untyped first and then cast, because the same instance serves as both
    // the typed tvRight field and the click target for commit.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'commit'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    // Saved before the listener is attached, so that unbind can later reach this exact view.
    rightTvView = view;
    // DebouncingOnClickListener drops a click if another debounced click was handled moments
    // earlier, so a rapid double tap on any of these views triggers only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
    // Display-only views, such as the text and status labels down to tvHobbyStatus, are bound by
    // type with no listener, so unbind only needs to null them.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'imgAvatar'", ImageView.class);
    target.tvHeadStatus = Utils.findRequiredViewAsType(source, R.id.head_status_tv, "field 'tvHeadStatus'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvNicknameStatus = Utils.findRequiredViewAsType(source, R.id.nick_name_status_tv, "field 'tvNicknameStatus'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'tvGender'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'tvAge'", TextView.class);
    target.tvAgeStatus = Utils.findRequiredViewAsType(source, R.id.age_status_tv, "field 'tvAgeStatus'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.profession_tv, "field 'tvProfession'", TextView.class);
    target.tvProfessionStatus = Utils.findRequiredViewAsType(source, R.id.profession_status_tv, "field 'tvProfessionStatus'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.hobby_tv, "field 'tvHobby'", TextView.class);
    target.tvHobbyStatus = Utils.findRequiredViewAsType(source, R.id.hobby_status_tv, "field 'tvHobbyStatus'", TextView.class);
    // The WeChat, bind-mobile, video, voice-signature and text-signature rows use the same pattern
    // as the right title view: a typed field on the target plus a click forward.
    view = Utils.findRequiredView(source, R.id.wechat_layout, "field 'rlWechat' and method 'startWechatActivity'");
    target.rlWechat = Utils.castView(view, R.id.wechat_layout, "field 'rlWechat'", RelativeLayout.class);
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWechatActivity();
      }
    });
    target.tvWechatStatus = Utils.findRequiredViewAsType(source, R.id.wechat_status_tv, "field 'tvWechatStatus'", TextView.class);
    target.tvWechatNum = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'tvWechatNum'", TextView.class);
    // The handler name bindMoile is called as it is declared on the target, so renaming either
    // side alone breaks compilation.
    view = Utils.findRequiredView(source, R.id.bind_mobile_layout, "field 'rlBindMobile' and method 'bindMoile'");
    target.rlBindMobile = Utils.castView(view, R.id.bind_mobile_layout, "field 'rlBindMobile'", RelativeLayout.class);
    bindMobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindMoile();
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'tvMobile'", TextView.class);
    target.tvPhotoNum = Utils.findRequiredViewAsType(source, R.id.photo_num_tv, "field 'tvPhotoNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'rlVideo' and method 'editVideo'");
    target.rlVideo = Utils.castView(view, R.id.video_layout, "field 'rlVideo'", RelativeLayout.class);
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editVideo();
      }
    });
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.video_num_tv, "field 'tvVideoNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_signature_layout, "field 'rlVoiceSignature' and method 'editVoiceSignature'");
    target.rlVoiceSignature = Utils.castView(view, R.id.voice_signature_layout, "field 'rlVoiceSignature'", RelativeLayout.class);
    voiceSignatureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editVoiceSignature();
      }
    });
    target.tvVoiceSignatureStatus = Utils.findRequiredViewAsType(source, R.id.voice_signature_status_tv, "field 'tvVoiceSignatureStatus'", TextView.class);
    // The ids voice_sinature_tv and text_sinature_tv are used exactly as they are spelled in R;
    // they must match the layout resource names.
    target.tvVoiceSignature = Utils.findRequiredViewAsType(source, R.id.voice_sinature_tv, "field 'tvVoiceSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_signature_layout, "field 'rlTextSignature' and method 'editTextSignature'");
    target.rlTextSignature = Utils.castView(view, R.id.text_signature_layout, "field 'rlTextSignature'", RelativeLayout.class);
    textSignatureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editTextSignature();
      }
    });
    target.tvTextSignatureStatus = Utils.findRequiredViewAsType(source, R.id.text_signature_status_tv, "field 'tvTextSignatureStatus'", TextView.class);
    target.tvTextSignature = Utils.findRequiredViewAsType(source, R.id.text_sinature_tv, "field 'tvTextSignature'", TextView.class);
    // From here on, rows such as avatar, nickname, age, profession, hobby and photo are not
    // exposed as fields on the target. Only the listener is bound, and the view is kept solely in
    // this object for unbinding.
    view = Utils.findRequiredView(source, R.id.avatar_layout, "method 'selectAvatar'");
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_name_layout, "method 'startNicknameModifyActivity'");
    nickNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNicknameModifyActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.age_layout, "method 'selectAge'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.profession_layout, "method 'startProfessionSelectActivity'");
    professionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startProfessionSelectActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.hobby_layout, "method 'startHobbySelectActivity'");
    hobbyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startHobbySelectActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_layout, "method 'editPhoto'");
    photoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editPhoto();
      }
    });
    // The back image forwards to target.back(), which goes through the same debounce as every
    // other listener here.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so that the remaining
    // statements can still null the activity's fields.
    EditPersonalInfoActivity target = this.target;
    // A second call finds this.target already null and throws instead of silently repeating the
    // work or dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that even if a later statement throws, a repeated unbind is still rejected
    // by the check above.
    this.target = null;

    // All 28 view fields that the constructor assigned on the target are nulled, so that the
    // activity no longer holds views from a layout that may be destroyed.
    target.rlTitleBar = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgAvatar = null;
    target.tvHeadStatus = null;
    target.tvNickName = null;
    target.tvNicknameStatus = null;
    target.tvGender = null;
    target.tvAge = null;
    target.tvAgeStatus = null;
    target.tvProfession = null;
    target.tvProfessionStatus = null;
    target.tvHobby = null;
    target.tvHobbyStatus = null;
    target.rlWechat = null;
    target.tvWechatStatus = null;
    target.tvWechatNum = null;
    target.rlBindMobile = null;
    target.tvMobile = null;
    target.tvPhotoNum = null;
    target.rlVideo = null;
    target.tvVideoNum = null;
    target.rlVoiceSignature = null;
    target.tvVoiceSignatureStatus = null;
    target.tvVoiceSignature = null;
    target.rlTextSignature = null;
    target.tvTextSignatureStatus = null;
    target.tvTextSignature = null;

    // Each listener is removed before the saved reference is dropped. Each anonymous listener
    // captures the target, so leaving it on a view that outlives the activity would keep the
    // activity reachable.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    bindMobileLayoutView.setOnClickListener(null);
    bindMobileLayoutView = null;
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    voiceSignatureLayoutView.setOnClickListener(null);
    voiceSignatureLayoutView = null;
    textSignatureLayoutView.setOnClickListener(null);
    textSignatureLayoutView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    nickNameLayoutView.setOnClickListener(null);
    nickNameLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    professionLayoutView.setOnClickListener(null);
    professionLayoutView = null;
    hobbyLayoutView.setOnClickListener(null);
    hobbyLayoutView = null;
    photoLayoutView.setOnClickListener(null);
    photoLayoutView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
