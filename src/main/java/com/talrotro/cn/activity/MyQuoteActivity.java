/*
 * Lets the user view and set two prices, one for video and one for WeChat, each chosen from a
 * comma-separated list of allowed values. getBundleData reads the allowed lists from
 * PreferenceHelper and the last saved prices from SpUtils, and initView shows those prices. Each
 * set button opens a selection dialog whose confirm stores the pick in a field, sends the prices
 * through submitQuotes and updates the label. Only a server reply with code "0" writes the prices
 * back to SpUtils.
 */
package com.talrotro.cn.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.dialog.QuoteSelectDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyQuoteActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.wechat_quote_tv)
    TextView tvWechatQuote;
    @BindView(R.id.wechat_quote_set_btn)
    Button btnWechatQuoteSet;
    @BindView(R.id.video_quote_tv)
    TextView tvVideoQuote;
    @BindView(R.id.video_quote_set_btn)
    Button btnVideoQuoteSet;

    /**
     * Comma-separated option lists; for example, "10,20,30" becomes the dialog choices 10, 20 and
     * 30. The default "" splits into one empty option.
     */
    private String videoQuoteRange;
    private String wechatQuoteRange;

    /**
     * Current prices. Every submit sends whichever of the two is non-empty, so setting one also
     * resends the other.
     */
    private String videoQuote;
    private String wechatQuote;

    private QuoteSelectDialog videoQuoteDialog;
    private QuoteSelectDialog wechatQuoteDialog;

    @Override
    public int initContentView() {
        return R.layout.activity_my_quote;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();

        videoQuoteRange = PreferenceHelper.getInstance().getString("videoQuoteRange", "");
        wechatQuoteRange = PreferenceHelper.getInstance().getString("wechatQuoteRange", "");

        videoQuote = SpUtils.getInstance().getString("videoQuote", "");
        wechatQuote = SpUtils.getInstance().getString("wechatQuote", "");
    }

    @Override
    public void initView() {
        super.initView();

        tvTitle.setText("我的报价");

        // An empty saved price leaves the label at its layout text.
        if (!TextUtils.isEmpty(videoQuote)) {
            tvVideoQuote.setText(videoQuote);
        }

        if (!TextUtils.isEmpty(wechatQuote)) {
            tvWechatQuote.setText(wechatQuote);
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.video_quote_set_btn)
    public void showVideoPriceDialog() {
        try {
            // Each dialog is built once. On first open, the choice is preset to the first option,
            // so confirming without picking submits that option. Later opens keep the last
            // selection.
            if (videoQuoteDialog == null) {
                String[] strings = videoQuoteRange.split(",");
                List<String> stringList = Arrays.asList(strings);
                if (stringList != null) {
                    // A one-element array lets the anonymous listener overwrite the pick, since a
                    // captured local must be effectively final.
                    final String[] picked = {String.valueOf(strings[0])};
                    videoQuoteDialog = new QuoteSelectDialog(this, R.style.MyDialogStyle, Arrays.asList(strings));
                    videoQuoteDialog.setListener(new QuoteSelectDialog.QuoteSelectListener() {
                        @Override
                        public void onItemSelected(String price) {
                            picked[0] = price;
                        }

                        @Override
                        public void onConfirm() {
                            videoQuote = picked[0];
                            submitQuotes();
                            // The label changes as soon as confirm is pressed, before the server
                            // answers.
                            tvVideoQuote.setText(videoQuote);
                        }
                    });
                }
            }

            videoQuoteDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.wechat_quote_set_btn)
    public void showWechatQuoteDialog() {
        try {
            // Same one-time build as the video dialog, fed by wechatQuoteRange and writing into
            // wechatQuote.
            if (wechatQuoteDialog == null) {
                String[] strings = wechatQuoteRange.split(",");
                List<String> stringList = Arrays.asList(strings);
                if (stringList != null) {
                    final String[] picked = {String.valueOf(strings[0])};
                    wechatQuoteDialog = new QuoteSelectDialog(this, R.style.MyDialogStyle, Arrays.asList(strings));
                    wechatQuoteDialog.setListener(new QuoteSelectDialog.QuoteSelectListener() {
                        @Override
                        public void onItemSelected(String price) {
                            picked[0] = price;
                        }

                        @Override
                        public void onConfirm() {
                            wechatQuote = picked[0];
                            submitQuotes();
                            tvWechatQuote.setText(wechatQuote);
                        }
                    });
                }
            }

            wechatQuoteDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void submitQuotes() {
        showLoadingDialog();

        HashMap<String, Object> params = new HashMap<>();
        // Empty prices are left out of the request rather than sent as empty strings.
        if (!TextUtils.isEmpty(wechatQuote)) {
            params.put("wxprice", wechatQuote);
        }

        if (!TextUtils.isEmpty(videoQuote)) {
            params.put("videoPrice", videoQuote);
        }

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object o) {
                hideLoadingDialog();

                ToastUtils.show(getApplicationContext(), "提交失败");
            }

            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();

                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(o.toString(), BaseBean.class);
                String code = baseBean.getCode();
                // Both prices are persisted on success, matching what was sent. On an error or a
                // non-zero code, SpUtils keeps the old values while the fields and labels keep the
                // new ones.
                if ("0".equals(code)) {
                    ToastUtils.show(getApplicationContext(), "设置成功");
                    SpUtils.getInstance().putString("wechatQuote", wechatQuote);
                    SpUtils.getInstance().putString("videoQuote", videoQuote);
                } else {
                    // A non-zero code shows the server's own message text.
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, params, "UserInfo/updateInfo");
    }
}
