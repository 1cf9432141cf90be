/*
 * Binds the chat screen's views to fields on MessageChatActivity and routes their clicks, plus one
 * touch stream, to the activity's handler methods using Butter Knife's runtime helpers. The
 * constructor looks up each view by resource id in the source view and stores it on the activity.
 * Views that get a listener are also kept in a private field, so unbind can later detach that
 * listener. unbind clears every activity field and every listener and can run only once, because
 * it nulls target and a second call throws. Clicks go through DebouncingOnClickListener, which
 * suppresses rapid repeat clicks, while the voice-send view gets a plain touch listener.
 */
package com.talrotro.cn.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.NoticeRecyclerViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageChatActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which then uses null to detect that the bindings
   * were already cleared.
   */
  private MessageChatActivity target;

  /**
   * This field and the twelve View fields after it hold each view that received a listener, so
   * unbind can remove the listener; views bound only as fields are not kept here.
   */
  private View backImgView;

  private View moreImgView;

  private View closeTipsView;

  private View voiceSendView;

  private View keyboardView;

  private View sendVoiceView;

  private View messageInputView;

  private View sendMoreView;

  private View messageSendView;

  private View sendPicView;

  private View takePhotoView;

  private View sendVideoView;

  private View sendGiftView;

  /**
   * Lint's ClickableViewAccessibility warning is suppressed because the send_voice_tv touch
   * listener below handles raw touches without a matching performClick; the constructor must run
   * on the UI thread since it attaches listeners to live views.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MessageChatActivity_ViewBinding(final MessageChatActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, so the same lookup result can
    // be cast, stored and given a handler.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    // Lookup and cast are split here because the untyped view is also needed for the listener and
    // the private reference.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    // Kept so unbind can clear the click listener, which captures target and would otherwise keep
    // the activity reachable from the view.
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_img, "field 'imgMore' and method 'msgOperateClick'");
    target.imgMore = Utils.castView(view, R.id.more_img, "field 'imgMore'", ImageView.class);
    moreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.msgOperateClick();
      }
    });
    target.noticeRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.notice_rv_layout, "field 'noticeRecyclerViewLayout'", NoticeRecyclerViewLayout.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'llTips'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_tips_tv, "field 'tvTipsClose' and method 'closeTips'");
    target.tvTipsClose = Utils.castView(view, R.id.close_tips_tv, "field 'tvTipsClose'", TextView.class);
    closeTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeTips();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imgLargeGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgLargeGift'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_send_img, "field 'imgVoiceSend' and method 'showSendVoiceView'");
    target.imgVoiceSend = Utils.castView(view, R.id.voice_send_img, "field 'imgVoiceSend'", ImageView.class);
    voiceSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike most handlers here, this one receives the clicked view itself.
        target.showSendVoiceView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_img, "field 'imgKeyboard' and method 'showSendTextView'");
    target.imgKeyboard = Utils.castView(view, R.id.keyboard_img, "field 'imgKeyboard'", ImageView.class);
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSendTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_voice_tv, "field 'tvSendVoice' and method 'onVoiceSendTouch'");
    target.tvSendVoice = Utils.castView(view, R.id.send_voice_tv, "field 'tvSendVoice'", TextView.class);
    sendVoiceView = view;
    // A touch listener rather than a click listener, so the handler sees every MotionEvent of a
    // press, e.g. down, moves and up while holding the voice button.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The handler's boolean is returned unchanged; Android delivers later events of a gesture
        // only if ACTION_DOWN returned true, so returning false on down would cut off the rest of
        // the hold.
        return target.onVoiceSendTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_input_edt, "field 'edtMessageInput' and method 'onEdtClick'");
    target.edtMessageInput = Utils.castView(view, R.id.message_input_edt, "field 'edtMessageInput'", EditText.class);
    messageInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEdtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_more_img, "field 'imgSendMore' and method 'showBottomMoreLayout'");
    target.imgSendMore = Utils.castView(view, R.id.send_more_img, "field 'imgSendMore'", ImageView.class);
    sendMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Receives the clicked view, like showSendVoiceView.
        target.showBottomMoreLayout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_send_img, "field 'imgMsgSend' and method 'sendTextMessage'");
    target.imgMsgSend = Utils.castView(view, R.id.message_send_img, "field 'imgMsgSend'", ImageView.class);
    messageSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendTextMessage();
      }
    });
    target.bottomMoreLayout = Utils.findRequiredViewAsType(source, R.id.bottom_more_layout, "field 'bottomMoreLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_pic_img, "field 'imgSendPicture' and method 'selectPhoto'");
    target.imgSendPicture = Utils.castView(view, R.id.send_pic_img, "field 'imgSendPicture'", ImageView.class);
    sendPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_img, "field 'imgTakePhoto' and method 'takePhoto'");
    target.imgTakePhoto = Utils.castView(view, R.id.take_photo_img, "field 'imgTakePhoto'", ImageView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_video_img, "field 'imgSendVideo' and method 'videoChat'");
    target.imgSendVideo = Utils.castView(view, R.id.send_video_img, "field 'imgSendVideo'", ImageView.class);
    sendVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.videoChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'imgSendGift' and method 'showGiftDialog'");
    target.imgSendGift = Utils.castView(view, R.id.send_gift_img, "field 'imgSendGift'", ImageView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showGiftDialog();
      }
    });
    // The recording-tips views have no handlers, so they are bound only as activity fields.
    target.rlRecordTips = Utils.findRequiredViewAsType(source, R.id.record_tips_layout, "field 'rlRecordTips'", RelativeLayout.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.record_img, "field 'imgRecord'", ImageView.class);
    target.imgVolume = Utils.findRequiredViewAsType(source, R.id.voice_volume_img, "field 'imgVolume'", ImageView.class);
    target.tvRecordTips = Utils.findRequiredViewAsType(source, R.id.record_tips_tv, "field 'tvRecordTips'", TextView.class);
  }

  /**
   * Clears the activity's view fields and detaches all thirteen listeners; the target field is
   * read and nulled first, so a repeated call fails fast with IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views from a layout that may already
    // be torn down.
    target.titleBar = null;
    target.imgBack = null;
    target.tvNickname = null;
    target.imgMore = null;
    target.noticeRecyclerViewLayout = null;
    target.llTips = null;
    target.tvTips = null;
    target.tvTipsClose = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.imgLargeGift = null;
    target.bottomLayout = null;
    target.imgVoiceSend = null;
    target.imgKeyboard = null;
    target.tvSendVoice = null;
    target.edtMessageInput = null;
    target.imgSendMore = null;
    target.imgMsgSend = null;
    target.bottomMoreLayout = null;
    target.imgSendPicture = null;
    target.imgTakePhoto = null;
    target.imgSendVideo = null;
    target.imgSendGift = null;
    target.rlRecordTips = null;
    target.imgRecord = null;
    target.imgVolume = null;
    target.tvRecordTips = null;

    // The saved views are non-null here, because the constructor either assigned all of them or
    // threw before returning.
    backImgView.setOnClickListener(null);
    backImgView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
    closeTipsView.setOnClickListener(null);
    closeTipsView = null;
    voiceSendView.setOnClickListener(null);
    voiceSendView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
    // This view had a touch listener, so the touch listener is the one removed; clearing a click
    // listener would leave the handler attached.
    sendVoiceView.setOnTouchListener(null);
    sendVoiceView = null;
    messageInputView.setOnClickListener(null);
    messageInputView = null;
    sendMoreView.setOnClickListener(null);
    sendMoreView = null;
    messageSendView.setOnClickListener(null);
    messageSendView = null;
    sendPicView.setOnClickListener(null);
    sendPicView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    sendVideoView.setOnClickListener(null);
    sendVideoView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
  }
}
