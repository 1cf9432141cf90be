/*
 * Connects WithdrawCashActivity's annotated view fields and click handlers to the views under a
 * given root. The constructor finds each id and fails at once on a missing view or a wrong type.
 * It attaches debounced listeners so that bind_alipay_tv, modify_tv, withdraw_all_tv,
 * withdraw_confirm_btn and back_img call bindAliAccount, modiftAliAccount, withdrawAllCash,
 * withDrawCash and back. unbind, allowed once, nulls the activity's fields and detaches all five
 * listeners.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class WithdrawCashActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the bindings were already released.
   */
  private WithdrawCashActivity target;

  /**
   * This and the next four views are kept only so that unbind can remove their click listeners.
   */
  private View viewBindAlipayTv;

  private View viewModifyTv;

  private View viewWithdrawAllTv;

  private View viewWithdrawConfirmBtn;

  private View viewBackImg;

  @UiThread
  public WithdrawCashActivity_ViewBinding(final WithdrawCashActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.llInvite = Utils.findRequiredViewAsType(source, R.id.invite_num_layout, "field 'llInvite'", LinearLayout.class);
    target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'tvInviteNum'", TextView.class);
    target.llRewardSum = Utils.findRequiredViewAsType(source, R.id.reward_sum_layout, "field 'llRewardSum'", LinearLayout.class);
    target.tvRewardSum = Utils.findRequiredViewAsType(source, R.id.reward_sum_tv, "field 'tvRewardSum'", TextView.class);
    target.llWithdrawSum = Utils.findRequiredViewAsType(source, R.id.withdraw_sum_layout, "field 'llWithdrawSum'", LinearLayout.class);
    target.tvWithdrawSum = Utils.findRequiredViewAsType(source, R.id.withdraw_sum_tv, "field 'tvWithdrawSum'", TextView.class);
    // A view that is both a field and a click target is found once as a View, cast for the field,
    // and then stored for unbinding; the same pattern repeats for modify_tv, withdraw_all_tv and
    // withdraw_confirm_btn.
    view = Utils.findRequiredView(source, R.id.bind_alipay_tv, "field 'tvBindAlipay' and method 'bindAliAccount'");
    target.tvBindAlipay = Utils.castView(view, R.id.bind_alipay_tv, "field 'tvBindAlipay'", TextView.class);
    viewBindAlipayTv = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindAliAccount();
      }
    });
    target.tvTotalSumLabel = Utils.findRequiredViewAsType(source, R.id.total_sum_label_tv, "field 'tvTotalSumLabel'", TextView.class);
    target.tvTotalSum = Utils.findRequiredViewAsType(source, R.id.total_sum_tv, "field 'tvTotalSum'", TextView.class);
    target.tvAliAccount = Utils.findRequiredViewAsType(source, R.id.ali_account_tv, "field 'tvAliAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_tv, "field 'tvModifyAccount' and method 'modiftAliAccount'");
    target.tvModifyAccount = Utils.castView(view, R.id.modify_tv, "field 'tvModifyAccount'", TextView.class);
    viewModifyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modiftAliAccount();
      }
    });
    target.edtSum = Utils.findRequiredViewAsType(source, R.id.sum_edt, "field 'edtSum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.withdraw_all_tv, "field 'tvWithdrawAll' and method 'withdrawAllCash'");
    target.tvWithdrawAll = Utils.castView(view, R.id.withdraw_all_tv, "field 'tvWithdrawAll'", TextView.class);
    viewWithdrawAllTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withdrawAllCash();
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'tvBalance'", TextView.class);
    target.tvSumCanPick = Utils.findRequiredViewAsType(source, R.id.sum_enable_tv, "field 'tvSumCanPick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_confirm_btn, "field 'btnWithdraw' and method 'withDrawCash'");
    target.btnWithdraw = Utils.castView(view, R.id.withdraw_confirm_btn, "field 'btnWithdraw'", Button.class);
    viewWithdrawConfirmBtn = view;
    // Debouncing here keeps a double tap on the confirm button from calling withDrawCash twice in
    // a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withDrawCash();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    // back_img has no field in the activity; only the view is kept for removing its listener.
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
    WithdrawCashActivity target = this.target;
    // A second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.titleBar = null;
    target.tvTitle = null;
    target.llInvite = null;
    target.tvInviteNum = null;
    target.llRewardSum = null;
    target.tvRewardSum = null;
    target.llWithdrawSum = null;
    target.tvWithdrawSum = null;
    target.tvBindAlipay = null;
    target.tvTotalSumLabel = null;
    target.tvTotalSum = null;
    target.tvAliAccount = null;
    target.tvModifyAccount = null;
    target.edtSum = null;
    target.tvWithdrawAll = null;
    target.tvBalance = null;
    target.tvSumCanPick = null;
    target.btnWithdraw = null;
    target.tvTips = null;

    // Each stored view has its listener removed, so later clicks no longer reach the activity.
    viewBindAlipayTv.setOnClickListener(null);
    viewBindAlipayTv = null;
    viewModifyTv.setOnClickListener(null);
    viewModifyTv = null;
    viewWithdrawAllTv.setOnClickListener(null);
    viewWithdrawAllTv = null;
    viewWithdrawConfirmBtn.setOnClickListener(null);
    viewWithdrawConfirmBtn = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
