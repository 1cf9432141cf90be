/*
 * Connects RechargeActivity's annotated fields and click handler to the views under a given layout
 * root, and undoes that on unbind. The constructor looks up each required id and throws, naming
 * the field, if a view is missing or has the wrong type; it also routes clicks on the back image
 * to back(). unbind clears those references and the listener, and can succeed only once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View backView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // The back image is both a bound field and a click target, so it is looked up once and reused
    // for the cast and the listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.charge_tab_rg, "field 'radioGroup'", RadioGroup.class);
    target.rbDiamond = Utils.findRequiredViewAsType(source, R.id.diamond_charge_rb, "field 'rbDiamond'", RadioButton.class);
    target.rbVip = Utils.findRequiredViewAsType(source, R.id.vip_charge_rb, "field 'rbVip'", RadioButton.class);
    target.tvDiamondNum = Utils.findRequiredViewAsType(source, R.id.diamond_num_tv, "field 'tvDiamondNum'", TextView.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.tvVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_tv, "field 'tvVipFlag'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.wallet_vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call finds target already null and throws, which keeps unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.radioGroup = null;
    target.rbDiamond = null;
    target.rbVip = null;
    target.tvDiamondNum = null;
    target.imgVipFlag = null;
    target.tvVipFlag = null;
    target.viewPager = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
