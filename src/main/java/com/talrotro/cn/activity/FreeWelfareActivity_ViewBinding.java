/*
 * Butter Knife binding for FreeWelfareActivity. The constructor looks up the title and list views
 * in source, assigns them to the activity's fields and attaches a debounced click on back_img that
 * calls back(). unbind undoes all of it.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class FreeWelfareActivity_ViewBinding implements Unbinder {
  private FreeWelfareActivity target;

  private View backView;

  @UiThread
  public FreeWelfareActivity_ViewBinding(final FreeWelfareActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backView = view;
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
    FreeWelfareActivity target = this.target;
    // unbind may run only once: a second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;

    // Removing the listener drops the reference from the back view to the activity, which the
    // anonymous listener holds.
    backView.setOnClickListener(null);
    backView = null;
  }
}
