/*
 * Connects SexSelectActivity to its layout. The constructor assigns every annotated view field,
 * routes touches on both character images to the activity's one onTouch and sends clicks on Next
 * to onSexSelectConfirm. unbind clears the fields and detaches those listeners. The binding must
 * be built after the activity's layout is set, and unbind may run only once.
 */
package com.talrotro.cn.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class SexSelectActivity_ViewBinding implements Unbinder {
  private SexSelectActivity target;

  /**
   * Only views that carry a listener are kept here, so unbind can detach them after the activity's
   * fields are nulled.
   */
  private View maleImgView;
  private View femaleImgView;
  private View nextStepView;

  /**
   * The accessibility lint warning is suppressed because these touch listeners never call
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SexSelectActivity_ViewBinding(SexSelectActivity target, View source) {
    this.target = target;

    target.rlBg = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'rlBg'", RelativeLayout.class);
    target.rgSexSelect = Utils.findRequiredViewAsType(source, R.id.sex_select_rg, "field 'rgSexSelect'", RadioGroup.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.male_rb, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.female_rb, "field 'rbFemale'", RadioButton.class);
    target.tvSelectTips = Utils.findRequiredViewAsType(source, R.id.select_tips_tv, "field 'tvSelectTips'", TextView.class);
    View view;
    // Both images share one handler, which ignores which view was touched; only the drag direction
    // decides the choice.
    view = Utils.findRequiredView(source, R.id.male_img, "field 'imgMale' and method 'onTouch'");
    target.imgMale = Utils.castView(view, R.id.male_img, "field 'imgMale'", ImageView.class);
    maleImgView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's result is passed through unchanged; it is always true, so the image
        // consumes the whole gesture.
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.female_img, "field 'imgFemale' and method 'onTouch'");
    target.imgFemale = Utils.castView(view, R.id.female_img, "field 'imgFemale'", ImageView.class);
    femaleImgView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_tv, "field 'tvNextStep' and method 'onSexSelectConfirm'");
    target.tvNextStep = Utils.castView(view, R.id.next_step_tv, "field 'tvNextStep'", TextView.class);
    nextStepView = view;
    // Debouncing ignores a repeated click in the same burst, so a double tap on Next calls
    // onSexSelectConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexSelectConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectActivity target = this.target;
    // Fails on a second call instead of dereferencing the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBg = null;
    target.rgSexSelect = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.tvSelectTips = null;
    target.imgMale = null;
    target.imgFemale = null;
    target.tvNextStep = null;

    // Detaching each listener drops the anonymous object that holds a reference to the activity.
    maleImgView.setOnTouchListener(null);
    maleImgView = null;
    femaleImgView.setOnTouchListener(null);
    femaleImgView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
