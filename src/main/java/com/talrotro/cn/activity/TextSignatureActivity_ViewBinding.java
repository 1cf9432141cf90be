/*
 * Connects TextSignatureActivity to its layout. The constructor finds the title, confirm text,
 * editor and counter views by id and assigns them to the activity's fields. It sends clicks on
 * right_tv to confirm and clicks on back_img to back. unbind clears those fields and both
 * listeners, and it can only be called once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class TextSignatureActivity_ViewBinding implements Unbinder {
  private TextSignatureActivity target;

  /**
   * The clickable views are kept so their listeners can be removed in unbind.
   */
  private View viewRightTv;

  private View viewBackImg;

  @UiThread
  public TextSignatureActivity_ViewBinding(final TextSignatureActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // right_tv is both a bound field and a click target, so it is found once, cast for the field,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'confirm'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    viewRightTv = view;
    // Debouncing collapses rapid repeated taps, so a double tap does not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_tex, "field 'editText'", EditText.class);
    target.tvInputSize = Utils.findRequiredViewAsType(source, R.id.inpu_size_tv, "field 'tvInputSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    viewBackImg = view;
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
    TextSignatureActivity target = this.target;
    // Fails on a repeat call, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.editText = null;
    target.tvInputSize = null;

    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
