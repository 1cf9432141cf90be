/*
 * Connects MatchingActivity to its layout: the constructor looks up each required view in source
 * and stores it in the matching activity field. It wires the hide_tv and cancel_match_tv clicks
 * through DebouncingOnClickListener to hideWindow and cancelMatch. unbind reverses this by nulling
 * the fields and detaching both listeners, and it may run only once per binding.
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
import com.talrotro.cn.view.RenderingView;

public class MatchingActivity_ViewBinding implements Unbinder {
  private MatchingActivity target;

  /**
   * Kept so unbind can detach the hide button's listener.
   */
  private View viewHide;

  /**
   * cancel_match_tv has no activity field, so this reference is the only handle unbind has to
   * detach its listener.
   */
  private View viewCancelMatch;

  @UiThread
  public MatchingActivity_ViewBinding(final MatchingActivity target, View source) {
    this.target = target;

    View view;
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", RelativeLayout.class);
    target.rlAnimation = Utils.findRequiredViewAsType(source, R.id.animation_layout, "field 'rlAnimation'", RelativeLayout.class);
    target.imgRotate = Utils.findRequiredViewAsType(source, R.id.rotate_img, "field 'imgRotate'", ImageView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'rlUser'", RelativeLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.user_head_img, "field 'imgHead'", ImageView.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.line_img, "field 'imgLine'", RenderingView.class);
    target.rlMatchUser = Utils.findRequiredViewAsType(source, R.id.match_user_layout, "field 'rlMatchUser'", RelativeLayout.class);
    target.imgMatchHead = Utils.findRequiredViewAsType(source, R.id.match_head_img, "field 'imgMatchHead'", ImageView.class);
    target.tvMatching = Utils.findRequiredViewAsType(source, R.id.matching_tv, "field 'tvMatching'", TextView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.dot_text_tv, "field 'tvDot'", TextView.class);
    // hide_tv is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.hide_tv, "field 'tvHide' and method 'hideWindow'");
    target.tvHide = Utils.castView(view, R.id.hide_tv, "field 'tvHide'", TextView.class);
    viewHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideWindow();
      }
    });
    target.rlMatchNum = Utils.findRequiredViewAsType(source, R.id.match_num_layout, "field 'rlMatchNum'", RelativeLayout.class);
    target.tvMatchNum = Utils.findRequiredViewAsType(source, R.id.match_num_tv, "field 'tvMatchNum'", TextView.class);
    // Only the click listener is bound here; the view itself is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.cancel_match_tv, "method 'cancelMatch'");
    viewCancelMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelMatch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLayout = null;
    target.rlAnimation = null;
    target.imgRotate = null;
    target.rlUser = null;
    target.imgHead = null;
    target.imgLine = null;
    target.rlMatchUser = null;
    target.imgMatchHead = null;
    target.tvMatching = null;
    target.tvDot = null;
    target.tvHide = null;
    target.rlMatchNum = null;
    target.tvMatchNum = null;

    // Detaching the listeners stops a late click from calling into the activity after the bindings
    // are cleared.
    viewHide.setOnClickListener(null);
    viewHide = null;
    viewCancelMatch.setOnClickListener(null);
    viewCancelMatch = null;
  }
}
