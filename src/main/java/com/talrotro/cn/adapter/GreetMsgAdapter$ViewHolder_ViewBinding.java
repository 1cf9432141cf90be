/*
 * Finds the text_view and check_img views in a greeting row and assigns them to a
 * GreetMsgAdapter.ViewHolder; unbind nulls both fields and the stored target, and throws
 * IllegalStateException if it is called again.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class GreetMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GreetMsgAdapter.ViewHolder target;

  @UiThread
  public GreetMsgAdapter$ViewHolder_ViewBinding(GreetMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if text_view is missing or is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'imgCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetMsgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imgCheck = null;
  }
}
