/*
 * Connects a PicAddAdapter.ViewHolder to its row. It stores the picture, delete and add image
 * views in the holder and routes taps on the delete and add images to the holder's delete() and
 * add() methods. The two clickable views are also kept in fields so unbind can remove their
 * listeners as well as null the holder fields. unbind works only once.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class PicAddAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicAddAdapter.ViewHolder target;

  private View deleteView;
  private View addView;

  @UiThread
  public PicAddAdapter$ViewHolder_ViewBinding(final PicAddAdapter.ViewHolder target,
                                              View source) {
    this.target = target;

    target.imgPic = Utils.findRequiredViewAsType(source, R.id.pic_img, "field 'imgPic'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.delete_img, "field 'imgDelete' and method 'delete'");
    target.imgDelete = Utils.castView(view, R.id.delete_img, "field 'imgDelete'", ImageView.class);
    deleteView = view;
    // The debouncing listener drops taps that follow each other before the main thread runs again,
    // so a quick double tap calls delete() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_img, "field 'imgAdd' and method 'add'");
    target.imgAdd = Utils.castView(view, R.id.add_img, "field 'imgAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicAddAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.imgDelete = null;
    target.imgAdd = null;

    // Removing the listeners lets go of the listener objects, which reference the holder.
    deleteView.setOnClickListener(null);
    deleteView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
