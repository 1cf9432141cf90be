/*
 * Attaches a VideoCallActivity's views to its fields and sends taps on the cancel view to
 * cancelCall; unbind undoes all of it. The constructor finds each view in source by id. Butter
 * Knife's Utils throws an exception naming the field if an id is missing or the view has the wrong
 * type. The constructor must run before unbind, and unbind may run only once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class VideoCallActivity_ViewBinding implements Unbinder {
  private VideoCallActivity target;

  /**
   * Keeps the cancel view so unbind can detach its click listener after the activity's own field
   * has been cleared.
   */
  private View viewCancelCall;

  @UiThread
  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    View view;
    target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    // This view is both assigned to a field and given a click handler, so it is looked up once and
    // then cast, rather than fetched through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.cancel_call_tv, "field 'tvCancelCall' and method 'cancelCall'");
    target.tvCancelCall = Utils.castView(view, R.id.cancel_call_tv, "field 'tvCancelCall'", TextView.class);
    viewCancelCall = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap calls cancelCall
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelCall();
      }
    });
    target.tvCalling = Utils.findRequiredViewAsType(source, R.id.calling_tv, "field 'tvCalling'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.dot_text_tv, "field 'tvDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallActivity target = this.target;
    // Nulling target before clearing fields makes a second unbind fail here rather than clear
    // everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallType = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvCancelCall = null;
    target.tvCalling = null;
    target.tvTips = null;
    target.tvDot = null;

    // The anonymous listener captures target, so detaching it stops the view from keeping the
    // activity reachable.
    viewCancelCall.setOnClickListener(null);
    viewCancelCall = null;
  }
}
