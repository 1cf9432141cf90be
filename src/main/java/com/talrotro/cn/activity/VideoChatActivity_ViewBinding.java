/*
 * Connects a VideoChatActivity layout to the activity. It fills view fields and sends taps to
 * activity methods: open the profile, follow, charge, toggle the camera, beauty, message,
 * unlockWechat, gift, swap video, hang up and switch camera. It also sends touches on the video
 * surface to ontouch. Every lookup uses Butter Knife's Utils, so a missing id or a view of the
 * wrong type fails at once with a message naming the field or method. The view fields below this
 * class's target field hold each view that gets a listener. Only unbind reads them, to detach
 * those listeners. unbind may run only once, after the constructor.
 */
package com.talrotro.cn.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.CircleProgressBar;
import com.talrotro.cn.view.GiftItemView;
import com.talrotro.cn.view.MaxListView;

public class VideoChatActivity_ViewBinding implements Unbinder {
  private VideoChatActivity target;

  /**
   * The fields from here through viewSwitchCamera exist only for unbind. Three of them,
   * viewSurface, viewHangUp and viewSwitchCamera, belong to views that get no field on the
   * activity and are reachable only through these fields.
   */
  private View viewAvatar;

  private View viewWatch;

  private View viewCloseCamera;

  private View viewBeauty;

  private View viewSendMessage;

  private View viewUnlockWechat;

  private View viewSendGift;

  private View viewCharge;

  private View viewSurface;

  private View viewHangUp;

  private View viewSwitchCamera;

  /**
   * The surface view gets a raw touch listener and a click listener. The lint suppression covers
   * the warning that touch listeners on clickable views should call performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public VideoChatActivity_ViewBinding(final VideoChatActivity target, View source) {
    this.target = target;

    View view;
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'llUserInfo'", LinearLayout.class);
    // For views that are both fields and click targets, the view is found once as a plain View,
    // cast for the field and then kept for unbind. A failed cast reports the field name, while a
    // missing id reports both the field and the method.
    view = Utils.findRequiredView(source, R.id.avatar_img, "field 'imgAvatar' and method 'startPersonalCenterActivity'");
    target.imgAvatar = Utils.castView(view, R.id.avatar_img, "field 'imgAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startPersonalCenterActivity();
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.watch_btn, "field 'btnWatch' and method 'addAttention'");
    target.btnWatch = Utils.castView(view, R.id.watch_btn, "field 'btnWatch'", Button.class);
    viewWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addAttention();
      }
    });
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'tvChatTime'", TextView.class);
    target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
    target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
    // videoMaskView is bound as a plain View with no cast, so any view type with this id is
    // accepted.
    target.videoMaskView = Utils.findRequiredView(source, R.id.local_video_mask_view, "field 'videoMaskView'");
    // The charge view is bound in the middle of the field lookups, but viewCharge is still cleared
    // along with the other listener views in unbind.
    view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'getChargeList'");
    target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getChargeList();
      }
    });
    target.remoteWindowLayout = Utils.findRequiredViewAsType(source, R.id.remote_video_layout, "field 'remoteWindowLayout'", FrameLayout.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_view, "field 'giftSurfaceView'", ImageView.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.message_lv, "field 'lvMessage'", MaxListView.class);
    view = Utils.findRequiredView(source, R.id.close_camera_tv, "field 'tvCloseCamera' and method 'closeCamera'");
    target.tvCloseCamera = Utils.castView(view, R.id.close_camera_tv, "field 'tvCloseCamera'", TextView.class);
    viewCloseCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_tv, "field 'tvBeauty' and method 'showBeautyDialog'");
    target.tvBeauty = Utils.castView(view, R.id.beauty_tv, "field 'tvBeauty'", TextView.class);
    viewBeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showBeautyDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_tv, "field 'tvSendMessage' and method 'openKeyBoard'");
    target.tvSendMessage = Utils.castView(view, R.id.send_message_tv, "field 'tvSendMessage'", TextView.class);
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlock_wechat_tv, "field 'tvUnlockWechat' and method 'unlockWechat'");
    target.tvUnlockWechat = Utils.castView(view, R.id.unlock_wechat_tv, "field 'tvUnlockWechat'", TextView.class);
    viewUnlockWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.unlockWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_tv, "field 'tvSendGift' and method 'showGiftDialog'");
    target.tvSendGift = Utils.castView(view, R.id.send_gift_tv, "field 'tvSendGift'", TextView.class);
    viewSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showGiftDialog();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'llBottom'", LinearLayout.class);
    // The surface view is not assigned to any activity field. Only this binding holds it, for the
    // click and touch listeners.
    view = Utils.findRequiredView(source, R.id.gl_surface_view, "method 'switchVideo' and method 'ontouch'");
    viewSurface = view;
    // switchVideo receives the tapped view. The other handlers here take no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchVideo(clicked);
      }
    });
    // The touch listener is not debounced. Every MotionEvent goes to ontouch, and its return value
    // decides whether Android treats the event as consumed. When ontouch returns true, the view's
    // own touch handling is skipped, so the click listener above does not fire for that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.ontouch(event);
      }
    });
    // The hang-up and switch-camera views have no activity field, only a click handler.
    view = Utils.findRequiredView(source, R.id.hang_up_tv, "method 'hangUp'");
    viewHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hangUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_camera_tv, "method 'onCameraSwitchTvClick'");
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCameraSwitchTvClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChatActivity target = this.target;
    // target is nulled before any field is cleared. A repeated unbind therefore throws here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments release the activity's references to the views. After unbind, any activity
    // code that touches these fields sees null.
    target.contentLayout = null;
    target.llUserInfo = null;
    target.imgAvatar = null;
    target.tvNickname = null;
    target.btnWatch = null;
    target.tvChatTime = null;
    target.rlTimeRemain = null;
    target.pbTimeRemain = null;
    target.tvTimeRemain = null;
    target.videoMaskView = null;
    target.tvCharge = null;
    target.remoteWindowLayout = null;
    target.giftItemView = null;
    target.giftSurfaceView = null;
    target.lvMessage = null;
    target.tvCloseCamera = null;
    target.tvBeauty = null;
    target.tvSendMessage = null;
    target.tvUnlockWechat = null;
    target.tvSendGift = null;
    target.llBottom = null;

    // Each stored view loses its listeners, because each anonymous listener captures target and
    // would otherwise keep the activity reachable from the view.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewWatch.setOnClickListener(null);
    viewWatch = null;
    viewCloseCamera.setOnClickListener(null);
    viewCloseCamera = null;
    viewBeauty.setOnClickListener(null);
    viewBeauty = null;
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
    viewUnlockWechat.setOnClickListener(null);
    viewUnlockWechat = null;
    viewSendGift.setOnClickListener(null);
    viewSendGift = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
    // The surface view is the one view with two listeners, so both the click and the touch
    // listener must be cleared.
    viewSurface.setOnClickListener(null);
    viewSurface.setOnTouchListener(null);
    viewSurface = null;
    viewHangUp.setOnClickListener(null);
    viewHangUp = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
  }
}
