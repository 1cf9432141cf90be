/*
 * Looks up FaceUBaseDialog's seven views by id and stores them in its fields. It wires both the
 * close image and the close area to the dialog's close method through debounced listeners. The two
 * clickable views are also kept here so unbind can remove their listeners after clearing the
 * dialog's fields. Lookups throw when an id is missing from the layout, and unbind throws if the
 * binding was already cleared.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class FaceUBaseDialog_ViewBinding implements Unbinder {
  private FaceUBaseDialog target;

  private View closeImgView;

  private View closeView;

  @UiThread
  public FaceUBaseDialog_ViewBinding(final FaceUBaseDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_close_img, "field 'imgClose' and method 'close'");
    target.imgClose = Utils.castView(view, R.id.dialog_close_img, "field 'imgClose'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_view, "field 'viewClose' and method 'close'");
    // close_view is stored as a plain View, so unlike the typed fields it needs no cast check.
    target.viewClose = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.dialog_layout, "field 'llDialog'", LinearLayout.class);
    target.tvBlur = Utils.findRequiredViewAsType(source, R.id.meiyan_tv, "field 'tvBlur'", TextView.class);
    target.sbBlur = Utils.findRequiredViewAsType(source, R.id.beauty_seek_sb, "field 'sbBlur'", SeekBar.class);
    target.sbWhiteSkin = Utils.findRequiredViewAsType(source, R.id.white_skin_sb, "field 'sbWhiteSkin'", SeekBar.class);
    target.sbRedSkin = Utils.findRequiredViewAsType(source, R.id.red_skin_sb, "field 'sbRedSkin'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceUBaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail fast instead of clearing fields twice.
    this.target = null;

    target.imgClose = null;
    target.viewClose = null;
    target.llDialog = null;
    target.tvBlur = null;
    target.sbBlur = null;
    target.sbWhiteSkin = null;
    target.sbRedSkin = null;

    // Listeners are removed so these views stop holding the dialog through the anonymous listeners
    // that capture target.
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
