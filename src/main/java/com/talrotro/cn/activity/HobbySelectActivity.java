/*
 * Lets the user pick a single interest tag and save it to the server. getBundleData reads the
 * update flag, the user type and the incoming hobby. initData fetches tags from "Novice/interest",
 * and addTagViews inflates one RadioButton per tag into a FlexboxLayout, pre-checking the one that
 * matches hobby. The buttons are not in a RadioGroup, so single choice is kept by hand through
 * selectedRadio. Saving posts the choice to "UserInfo/updateInfo" and returns it to the caller as
 * the "hobby" result extra, and leaving with an unsaved change first asks through ConfirmDialog.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.TagBean;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.DensityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HobbySelectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.content_layout)
    FlexboxLayout flexboxLayout;

    private ConfirmDialog saveDialog;

    /**
     * The currently checked tag button. It stays null until a tag is checked or pre-selected, and
     * both save and back read it.
     */
    private RadioButton selectedRadio;

    private List<TagBean> tags = new ArrayList<>();

    private String userType;//用户类型，2=主播用户
    /**
     * True only when userType is "2". It switches the title bar colour and the tag background.
     */
    private boolean isAnchorUser;

    /**
     * When true, save also sends isPerfection "1". It is read from the intent and defaults to
     * false.
     */
    private boolean isUpdate;

    private String originalHobby;//原始兴趣标签
    private String hobby;//兴趣标签

    /**
     * Left and bottom margin of each tag in pixels, set in initData.
     */
    private int itemMargin;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);

        // Defaults to "1" when nothing is stored, which counts as a non-anchor user.
        userType = SpUtils.getInstance().getString("userType", "1");
        isAnchorUser = "2".equals(userType);

        hobby = getIntent().getStringExtra("hobby");
        // Kept so back can tell whether the selection changed.
        originalHobby = hobby;
    }

    @Override
    public void initView() {
        super.initView();
        if (isAnchorUser) {
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        } else {
            titleBar.setBackgroundResource(R.color.color_feac00);
        }
        tvTitle.setText(R.string.str_hobby);
        tvRight.setText(R.string.str_save);
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();

        // itemMargin must be set before loadTags, because addTagViews uses it for every tag. For
        // example, 16dp is 48px at density 3.0.
        itemMargin = DensityUtils.getInstance().dip2px(this, 16.0F);

        loadTags();
    }

    private void loadTags() {
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<TagBean>>() {
                }.getType();
                BaseListBean<TagBean> tagBeanBaseListBean = gson.fromJson(o.toString(), type);
                String code = tagBeanBaseListBean.getCode();
                ListBean<TagBean> listBean = tagBeanBaseListBean.getData();
                if ("0".equals(code) && listBean != null) {
                    // tags is replaced by the server list, which may be null; the null check below
                    // keeps addTagViews from iterating it.
                    tags = listBean.getList();
                    if (tags != null && !tags.isEmpty()) {
                        addTagViews();
                    }
                }
            }

            @Override
            public void onError(Object o) {
                ToastUtils.show(getApplicationContext(), "加载失败");
            }
        }, params, "Novice/interest");
    }

    private void addTagViews() {
        for (TagBean bean : tags) {
            // Inflated with a null parent, so the button's size and margins come from the
            // FlexboxLayout.LayoutParams built below.
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_personal_info_label, null);
            if (isAnchorUser) {
                radioButton.setBackgroundResource(R.drawable.personal_info_anchor_label_bg);
            }
            radioButton.setText(bean.getName());
            // The pre-check happens before the listener is attached, so it does not trigger the
            // single-choice logic. If two tags share the name, both stay checked and the later one
            // becomes selectedRadio.
            if (!TextUtils.isEmpty(hobby) && hobby.equals(bean.getName())) {
                radioButton.setChecked(true);
                selectedRadio = radioButton;
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Unchecking the previous button fires that button's own listener with b
                    // false, which does nothing, so selectedRadio ends on the newly checked
                    // button.
                    if (b) {//单选
                        if (selectedRadio != null) {
                            selectedRadio.setChecked(false);
                        }
                        selectedRadio = radioButton;
                    }
                }
            });

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // With itemMargin at 48px, each tag gets 48px to its left and below it, and none above
            // or to its right.
            params.setMargins(itemMargin, 0, 0, itemMargin);
            flexboxLayout.addView(radioButton, params);
        }
    }

    @OnClick(R.id.right_tv)
    public void save() {
        // Nothing is sent until a tag is selected.
        if (selectedRadio == null) {
            ToastUtils.show(getApplicationContext(), "请选择你的兴趣标签");
            return;
        }
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        // hobby is overwritten before the request, so the success callback returns the same text
        // that was posted.
        hobby = selectedRadio.getText().toString();
        params.put("interest", hobby);
        if (isUpdate) {
            params.put("isPerfection", "1");
        }
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();
                BaseBean baseBean = new Gson().fromJson(o.toString(), BaseBean.class);
                String code = baseBean.getCode();
                // Only code "0" counts as success. Any other code shows the server's msg and
                // leaves the screen open.
                if ("0".equals(code)) {
                    ToastUtils.show(getApplicationContext(), "保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("hobby", hobby);
                    // The caller receives RESULT_OK with the chosen text in the "hobby" extra.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }

            }

            @Override
            public void onError(Object o) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "保存失败");
            }
        }, params, "UserInfo/updateInfo");
    }

    @Override
    public int initContentView() {
        return R.layout.activity_hobby_select;
    }

    @OnClick(R.id.back_img)
    public void back() {
        // Asks to save only when a tag is selected and its text differs from originalHobby. For
        // example, original "reading" with "travel" selected shows the dialog, while selecting
        // "reading" again, or selecting nothing, just finishes.
        if (selectedRadio != null) {
            // This also writes the selection into hobby even if it is never saved.
            hobby = selectedRadio.getText().toString();
            if (!TextUtils.isEmpty(hobby) && !hobby.equals(originalHobby))
                showSaveDialog();
            else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same unsaved-change check.
        back();
    }

    private void showSaveDialog() {
        // The dialog is created once and reused; its listeners call finish or save on this
        // activity.
        if (saveDialog == null) {
            saveDialog = new ConfirmDialog(this, "是否保存兴趣？", true);
            saveDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveDialog.dismiss();
                    finish();
                }
            });

            saveDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveDialog.dismiss();
                    // save can still stop early or fail, and in that case the activity stays open.
                    save();
                }
            });
        }
        saveDialog.show();
    }
}
