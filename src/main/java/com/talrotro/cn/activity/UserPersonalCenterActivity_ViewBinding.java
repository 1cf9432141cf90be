/*
 * Wires UserPersonalCenterActivity's annotated fields and click methods to views inside a given
 * root. The constructor looks up each view by id, stores it in the activity field and attaches
 * debounced click listeners that call the activity's handler methods. unbind reverses this by
 * nulling the fields and detaching the listeners, which is why the clickable views are also kept
 * here.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class UserPersonalCenterActivity_ViewBinding implements Unbinder {
  private UserPersonalCenterActivity target;

  private View viewAddAttention;

  private View viewVideoChat;

  private View viewBack;

  private View viewMessageChat;

  private View viewMore;

  @UiThread
  public UserPersonalCenterActivity_ViewBinding(final UserPersonalCenterActivity target,
      View source) {
    // Each required lookup throws with the field or method name in its message when the id is
    // missing from the layout; castView does the same for a view of the wrong type.
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.tvOnlineStatus = Utils.findRequiredViewAsType(source, R.id.online_status_tv, "field 'tvOnlineStatus'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'tvAge'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.profession_tv, "field 'tvProfession'", TextView.class);
    target.tvXinzuo = Utils.findRequiredViewAsType(source, R.id.xinzuo_tv, "field 'tvXinzuo'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.hobby_tv, "field 'tvHobby'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'rvPhoto'", RecyclerView.class);
    // add_attention_tv and video_chat_layout are both a field and a click target, so each is
    // looked up once, cast into its field and then given its listener.
    view = Utils.findRequiredView(source, R.id.add_attention_tv, "field 'tvAttention' and method 'addOrCancelAttention'");
    target.tvAttention = Utils.castView(view, R.id.add_attention_tv, "field 'tvAttention'", TextView.class);
    viewAddAttention = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOrCancelAttention();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_chat_layout, "field 'rlVideoChat' and method 'videoCall'");
    target.rlVideoChat = Utils.castView(view, R.id.video_chat_layout, "field 'rlVideoChat'", RelativeLayout.class);
    viewVideoChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCall();
      }
    });
    // These three ids are only click targets; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.message_chat_layout, "method 'sendMessaeChat'");
    viewMessageChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessaeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_img, "method 'showMoreDialog'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPersonalCenterActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvNickName = null;
    target.tvId = null;
    target.tvOnlineStatus = null;
    target.tvAge = null;
    target.tvProfession = null;
    target.tvXinzuo = null;
    target.tvHobby = null;
    target.rvPhoto = null;
    target.tvAttention = null;
    target.rlVideoChat = null;

    // Listeners are detached so the views no longer reach the activity through them.
    viewAddAttention.setOnClickListener(null);
    viewAddAttention = null;
    viewVideoChat.setOnClickListener(null);
    viewVideoChat = null;
    viewMessageChat.setOnClickListener(null);
    viewMessageChat = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
