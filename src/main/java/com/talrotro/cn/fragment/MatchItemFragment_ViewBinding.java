/*
 * Binds MatchItemFragment's view fields to views by id with required lookups, which throw at bind
 * time when a view is missing or of the wrong class. It also wires the match button to startMatch
 * through a debouncing click listener. unbind clears the fields and removes that listener, and it
 * may run only once.
 */
package com.talrotro.cn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.MyBanner;
import com.talrotro.cn.view.WaveView;

public class MatchItemFragment_ViewBinding implements Unbinder {
  private MatchItemFragment target;

  /**
   * The match view is kept here so that unbind can detach its click listener even after
   * target.tvMatch has been nulled.
   */
  private View matchTextView;

  @UiThread
  public MatchItemFragment_ViewBinding(final MatchItemFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MyBanner.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'tvPrice'", TextView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    // A single lookup serves both the tvMatch field and the startMatch click, so a failure message
    // names both.
    view = Utils.findRequiredView(source, R.id.match_text, "field 'tvMatch' and method 'startMatch'");
    target.tvMatch = Utils.castView(view, R.id.match_text, "field 'tvMatch'", TextView.class);
    matchTextView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until its re-enable post
    // runs on the main thread, so a burst of taps in one frame calls startMatch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMatch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchItemFragment target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.radioGroup = null;
    target.tvPrice = null;
    target.waveView = null;
    target.tvMatch = null;

    // Removing the listener drops the view's reference back to the fragment through the anonymous
    // listener.
    matchTextView.setOnClickListener(null);
    matchTextView = null;
  }
}
