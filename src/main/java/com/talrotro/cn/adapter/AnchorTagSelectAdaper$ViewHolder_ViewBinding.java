/*
 * Connects an AnchorTagSelectAdaper.ViewHolder to its inflated row by looking up the tag_tv
 * TextView in the source view, and disconnects it in unbind by clearing that field and the stored
 * holder.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class AnchorTagSelectAdaper$ViewHolder_ViewBinding implements Unbinder {
  private AnchorTagSelectAdaper.ViewHolder target;

  @UiThread
  public AnchorTagSelectAdaper$ViewHolder_ViewBinding(AnchorTagSelectAdaper.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if tag_tv is missing or is not a TextView, so a layout
    // mismatch fails at bind time.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorTagSelectAdaper.ViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
