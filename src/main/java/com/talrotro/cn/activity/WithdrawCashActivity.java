/*
 * Shows wallet figures and submits withdrawal requests in one of two modes chosen by the isShare
 * extra, sending the type as share or common. getBundleData reads the extras and the stored
 * userType, and initView sets visibility, colours and tips from them. initData loads
 * Account/checkoutInfo into the views and into fields that later clicks read. The confirm button
 * parses the entered sum and posts it to Account/checkout; a successful request reloads the
 * figures. Alipay details come back from BindAlipayActivity under request code 100, and leaving
 * may open a share web page first.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.WalletInfoBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.PercentUtils;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class WithdrawCashActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.invite_num_layout)
    LinearLayout llInvite;
    @BindView(R.id.invite_num)
    TextView tvInviteNum;
    @BindView(R.id.reward_sum_layout)
    LinearLayout llRewardSum;
    @BindView(R.id.reward_sum_tv)
    TextView tvRewardSum;
    @BindView(R.id.withdraw_sum_layout)
    LinearLayout llWithdrawSum;
    @BindView(R.id.withdraw_sum_tv)
    TextView tvWithdrawSum;
    @BindView(R.id.bind_alipay_tv)
    TextView tvBindAlipay;
    @BindView(R.id.total_sum_label_tv)
    TextView tvTotalSumLabel;
    @BindView(R.id.total_sum_tv)
    TextView tvTotalSum;
    @BindView(R.id.ali_account_tv)
    TextView tvAliAccount;
    @BindView(R.id.modify_tv)
    TextView tvModifyAccount;
    @BindView(R.id.sum_edt)
    EditText edtSum;
    @BindView(R.id.withdraw_all_tv)
    TextView tvWithdrawAll;
    @BindView(R.id.balance_tv)
    TextView tvBalance;
    @BindView(R.id.sum_enable_tv)
    TextView tvSumCanPick;
    @BindView(R.id.withdraw_confirm_btn)
    Button btnWithdraw;
    @BindView(R.id.tips_tv)
    TextView tvTips;

    /**
     * Read from stored preferences, with "1" as the default; "2" marks the special user type for
     * colours, the reward row and the page chosen in back.
     */
    private String userType;
    /**
     * When set, back opens the share web page before finishing.
     */
    private boolean openShareWebView;
    private boolean isSpecialUser;
    /**
     * Chooses the type parameter for both requests and shows the share-only rows.
     */
    private boolean isShare;
    private String realName;
    private String aliAccount;
    private String totalSum;
    /**
     * The formatted actual balance from the last load. It stays null until a load returns data, so
     * withdrawAllCash does nothing before that.
     */
    private String withdrawableSum;
    /**
     * The trimmed field text, set by withDrawCash and read by submitWithdraw.
     */
    private String sumInput;
    private String shareUrl;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        isShare = getIntent().getBooleanExtra("isShare", false);
        openShareWebView = getIntent().getBooleanExtra("openShareWebView", false);
        userType = SpUtils.getInstance().getString("userType", "1");
        isSpecialUser = "2".equals(userType);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("提现");
        // In share mode the invite, reward and withdrawn rows are made visible and the total gets
        // a share label.
        if (isShare) {
            llInvite.setVisibility(View.VISIBLE);
            llRewardSum.setVisibility(View.VISIBLE);
            llWithdrawSum.setVisibility(View.VISIBLE);
            tvTotalSumLabel.setText("总推广收益(元)：");
        }
        // Users other than type "2" get the alternate colour on the title bar, amount texts and
        // button. Type "2" hides the reward row, which overrides the share step above when both
        // apply.
        if (!isSpecialUser) {
            titleBar.setBackgroundResource(R.color.color_feac00);
            tvWithdrawAll.setTextColor(ContextCompat.getColor(this, R.color.color_feac00));
            tvBalance.setTextColor(ContextCompat.getColor(this, R.color.color_feac00));
            tvSumCanPick.setTextColor(ContextCompat.getColor(this, R.color.color_feac00));
            btnWithdraw.setBackgroundResource(R.drawable.solid_feac00_corner_6_bg);
        } else {
            llRewardSum.setVisibility(View.GONE);
        }
        // Tips come from stored preferences and are empty if the key is missing.
        if (isShare) {
            tvTips.setText(PreferenceHelper.getInstance().getString("checkoutShareTip", ""));
        } else {
            tvTips .setText(PreferenceHelper.getInstance().getString("checkoutCommonTip", ""));
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadWalletInfo();
    }

    private void loadWalletInfo() {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        if (isShare) {
            params.put("type", "share");
        } else {
            params.put("type", "common");
        }
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoadingDialog();
                Gson gson = new Gson();
                // The TypeToken keeps the generic BaseBean<WalletInfoBean> type, so getData
                // returns a WalletInfoBean rather than a generic map.
                Type type = new TypeToken<BaseBean<WalletInfoBean>>(){}.getType();
                BaseBean<WalletInfoBean> baseBean = gson.fromJson(obj.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    WalletInfoBean walletInfoBean = baseBean.getData();
                    // Code "0" with no data, or any other code, leaves the views and fields with
                    // their earlier values.
                    if (walletInfoBean != null) {
                        // The withdrawable sum uses getActualBalance, while the balance line shows
                        // getBalance; these are separate server values.
                        withdrawableSum = PercentUtils.formatPercent(walletInfoBean.getActualBalance());
                        totalSum = PercentUtils.formatPercent(walletInfoBean.getAmount());
                        realName = walletInfoBean.getCheckoutRealname();
                        aliAccount = walletInfoBean.getCheckoutAccount();
                        // The bind prompt is hidden only when both the name and the account are
                        // non-empty; otherwise its visibility stays as it was.
                        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(aliAccount)) {
                            tvBindAlipay.setVisibility(View.GONE);
                        }
                        tvTotalSum.setText(totalSum);
                        tvAliAccount.setText(aliAccount);
                        tvSumCanPick.setText(getString(R.string.str_sum, withdrawableSum));
                        tvBalance.setText(getString(R.string.str_sum, PercentUtils.formatPercent(walletInfoBean.getBalance())));
                        String shareReg = walletInfoBean.getShareReg();
                        // Optional figures that come back empty keep whatever text their views
                        // already had.
                        if (!TextUtils.isEmpty(shareReg)) {
                            tvInviteNum.setText(shareReg);
                        }
                        String lotteryPrize = PercentUtils.formatPercent(walletInfoBean.getLotteryMoney());
                        if (!TextUtils.isEmpty(lotteryPrize)) {
                            tvRewardSum.setText(lotteryPrize);
                        }
                        String incomeCheckout = PercentUtils.formatPercent(walletInfoBean.getIncomeCheckout());
                        if (!TextUtils.isEmpty(incomeCheckout)) {
                            tvWithdrawSum.setText(incomeCheckout);
                        }
                    }
                }
            }

            @Override
            public void onError(Object error) {
                // A failed load only hides the dialog; earlier figures stay.
                hideLoadingDialog();
            }
        }, params, "Account/checkoutInfo");
    }

    @OnClick(R.id.bind_alipay_tv)
    public void bindAliAccount() {
        // Request code 100 is shared with modiftAliAccount, so onActivityResult handles both in
        // the same way.
        startActivityForResult(new Intent(this, BindAlipayActivity.class), 100);
    }

    @OnClick(R.id.modify_tv)
    public void modiftAliAccount() {
        Intent intent = new Intent(this, BindAlipayActivity.class);
        // Current details are passed on so the next screen can fill them in.
        intent.putExtra("realName", realName);
        intent.putExtra("aliAccount", aliAccount);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.withdraw_all_tv)
    public void withdrawAllCash() {
        // Returns early until a wallet load has succeeded.
        if (withdrawableSum == null) {
            return;
        }
        edtSum.setText(withdrawableSum);
        // Moves the cursor to the end of the filled-in sum.
        edtSum.setSelection(withdrawableSum.length());
    }

    @OnClick(R.id.withdraw_confirm_btn)
    public void withDrawCash() {
        // Only emptiness is checked here. submitWithdraw refuses text that does not parse.
        sumInput = edtSum.getText().toString().trim();
        if (TextUtils.isEmpty(sumInput)) {
            ToastUtils.showToastRes(this, R.string.please_input_sum);
            return;
        }
        submitWithdraw();
    }

    private void submitWithdraw() {
        // The entered sum is sent multiplied by 100. Text that is no number, such as ".", asks for a sum again.
        float amount;
        try {
            amount = Float.parseFloat(sumInput) * 100;
        } catch (NumberFormatException e) {
            ToastUtils.showToastRes(this, R.string.please_input_sum);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (isShare) {
            params.put("type", "share");
        } else {
            params.put("type", "common");
        }
        // The sum goes as a float in hundredths of the entered value; for example, "12.5" becomes
        // 1250.0.
        params.put("money", amount);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(getApplicationContext(), "申请提交成功，请耐心等待！");
                    // Reloading refreshes the balances after the request; the entered sum stays in
                    // the field.
                    loadWalletInfo();
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.showToast(getApplicationContext(), "提交失败");
            }
        }, params, "Account/checkout");
    }

    @OnClick(R.id.back_img)
    public void back() {
        // The share page gets the stored userId and type=share as query parameters, and this
        // screen then finishes; without the flag it only finishes.
        if (openShareWebView) {
            if ("2".equals(userType)) {
                shareUrl = "http://app.sharehub.example/active/tg/index.html";
            } else {
                shareUrl = "http://app.sharehub.example/active/tg/usershare.html";
            }
            String userId = SpUtils.getInstance().getString("userId", "");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("paramsUrl", shareUrl + "?uid=" + userId + "&type=share");
            intent.putExtra("title", "分享有礼");
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under code 100 updates the stored details and the shown account, and then
        // hides the bind prompt.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            realName = data.getStringExtra("realName");
            aliAccount = data.getStringExtra("aliAccount");
            tvAliAccount.setText(aliAccount);
            tvBindAlipay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the title bar back button, including the share page.
        back();
    }
}
