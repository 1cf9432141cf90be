/*
 * Connects a RecommendAnchorAdapter.ViewHolder to its row. It looks up the root layout, the top,
 * middle and bottom containers and the seven head images by id and stores them in the holder.
 * unbind nulls the same eleven fields after clearing its own reference, so it succeeds once and a
 * second call throws IllegalStateException.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class RecommendAnchorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendAnchorAdapter.ViewHolder target;

  @UiThread
  public RecommendAnchorAdapter$ViewHolder_ViewBinding(RecommendAnchorAdapter.ViewHolder target,
                                                        View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row lacks the id or holds a view
    // of another type, so the row layout must contain all eleven ids.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.middleLayout = Utils.findRequiredViewAsType(source, R.id.middle_layout, "field 'middleLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    // The adapter fills img01 and img02 for top rows, img03 to img05 for middle rows, and img06
    // and img07 for bottom rows.
    target.img01 = Utils.findRequiredViewAsType(source, R.id.head_img_01, "field 'img01'", ImageView.class);
    target.img02 = Utils.findRequiredViewAsType(source, R.id.head_img_02, "field 'img02'", ImageView.class);
    target.img03 = Utils.findRequiredViewAsType(source, R.id.head_img_03, "field 'img03'", ImageView.class);
    target.img04 = Utils.findRequiredViewAsType(source, R.id.head_img_04, "field 'img04'", ImageView.class);
    target.img05 = Utils.findRequiredViewAsType(source, R.id.head_img_05, "field 'img05'", ImageView.class);
    target.img06 = Utils.findRequiredViewAsType(source, R.id.head_img_06, "field 'img06'", ImageView.class);
    target.img07 = Utils.findRequiredViewAsType(source, R.id.head_img_07, "field 'img07'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAnchorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.rootLayout = null;
    target.topLayout = null;
    target.middleLayout = null;
    target.bottomLayout = null;
    target.img01 = null;
    target.img02 = null;
    target.img03 = null;
    target.img04 = null;
    target.img05 = null;
    target.img06 = null;
    target.img07 = null;
  }
}
