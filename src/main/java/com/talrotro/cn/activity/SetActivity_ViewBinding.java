/*
 * Connects SetActivity to its inflated layout. The constructor finds each required view by id,
 * assigns the annotated fields and attaches click listeners that call the matching handler
 * methods. unbind reverses all of this. Views that carry a listener are kept in private fields so
 * unbind can still detach them after the activity's own fields are nulled. The constructor needs
 * the layout already set on the activity, and unbind may be called only once per binding.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private SetActivity target;

  private View bindPhoneView;
  private View cacheView;
  private View blackListView;
  private View aboutUsView;
  private View beautySetView;
  private View loginOutView;
  private View backView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler for this id; castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.bind_phone_tv, "field 'tvBindPhone' and method 'bindPhone'");
    target.tvBindPhone = Utils.castView(view, R.id.bind_phone_tv, "field 'tvBindPhone'", TextView.class);
    bindPhoneView = view;
    // DebouncingOnClickListener ignores further clicks that arrive in the same burst as the first,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_tv, "field 'tvCache' and method 'showClearCacheDialog'");
    target.tvCache = Utils.castView(view, R.id.cache_tv, "field 'tvCache'", TextView.class);
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showClearCacheDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_tv, "field 'tvBlackList' and method 'startBlackListActivity'");
    target.tvBlackList = Utils.castView(view, R.id.blacklist_tv, "field 'tvBlackList'", TextView.class);
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBlackListActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_tv, "field 'tvAboutUs' and method 'startAboutUsActivity'");
    target.tvAboutUs = Utils.castView(view, R.id.about_us_tv, "field 'tvAboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAboutUsActivity();
      }
    });
    // beauty_set_tv and back_img have no field on the activity, so only the listener view is kept
    // for them.
    view = Utils.findRequiredView(source, R.id.beauty_set_tv, "method 'startBeautySetActivity'");
    beautySetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBeautySetActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out_tv, "field 'tvLoginOut' and method 'loginOut'");
    target.tvLoginOut = Utils.castView(view, R.id.login_out_tv, "field 'tvLoginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references so the bound views are not held through them after
    // unbinding.
    target.titleBar = null;
    target.tvTitle = null;
    target.tvBindPhone = null;
    target.tvCache = null;
    target.tvBlackList = null;
    target.tvAboutUs = null;
    target.tvLoginOut = null;

    // Removing each listener drops the anonymous objects that reach the activity through target.
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    beautySetView.setOnClickListener(null);
    beautySetView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
