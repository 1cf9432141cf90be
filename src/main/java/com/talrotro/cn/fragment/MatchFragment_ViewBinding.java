/*
 * Binds MatchFragment's view fields to the views with matching ids in its layout and clears them
 * again on unbind. Each lookup is a required one: a missing id or a view of the wrong class throws
 * at bind time with a message naming the field, instead of leaving a null.
 */
package com.talrotro.cn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

import me.shihao.library.XRadioGroup;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  @UiThread
  public MatchFragment_ViewBinding(MatchFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.match_rg, "field 'radioGroup'", XRadioGroup.class);
    target.rbInland = Utils.findRequiredViewAsType(source, R.id.inland_rb, "field 'rbInland'", RadioButton.class);
    target.rbAbroad = Utils.findRequiredViewAsType(source, R.id.abroad_rb, "field 'rbAbroad'", RadioButton.class);
    target.viewline1 = Utils.findRequiredView(source, R.id.underline_01, "field 'viewline1'");
    target.viewline2 = Utils.findRequiredView(source, R.id.underline_02, "field 'viewline2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchFragment target = this.target;
    // unbind works only once: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these fields finds null instead of a stale view.
    target.viewPager = null;
    target.radioGroup = null;
    target.rbInland = null;
    target.rbAbroad = null;
    target.viewline1 = null;
    target.viewline2 = null;
  }
}
