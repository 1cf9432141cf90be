/*
 * Lets the user pick one profession label from a server-supplied list and save it. After the view
 * is set up, initData asks the server for the labels that match the stored userType and inflates
 * one RadioButton per label into a flex layout. The selectedRadio field enforces a single choice
 * across these buttons. save() sends the checked label's text and returns it to the caller. back()
 * compares that label with the starting profession to decide whether to show a save prompt.
 */
package com.talrotro.cn.activity;

import android.app.Activity;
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
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.TagBean;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfessionSelectActivity extends BaseActivity{

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.flexbox_layout)
    FlexboxLayout flexboxLayout;

    /**
     * Replaced by the server's list when the load succeeds; stays empty otherwise.
     */
    private List<TagBean> tags = new ArrayList<>();
    private String userType;
    private boolean isAnchor;
    private boolean isUpdate;   //标记是否是更新个人信息
    /**
     * Sixteen dp in pixels, used as the left and bottom margin of each label.
     */
    private int tagPadding;

    /**
     * Starts as the intent's "profession" extra; save() and back() overwrite it with the checked
     * label's text.
     */
    private String profession;//职业
    private String originalProfession;

    /**
     * The only checked label. The buttons sit in a FlexboxLayout rather than a RadioGroup, so this
     * field and the check listener keep the choice single.
     */
    private RadioButton selectedRadio;

    private ConfirmDialog saveDialog;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        userType = SpUtils.getInstance().getString("userType","1");
        isAnchor = "2".equals(userType);
        profession = getIntent().getStringExtra("profession");
        originalProfession = profession;
    }

    @Override
    public void initView() {
        super.initView();
        if (isAnchor){
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }else {
            titleBar.setBackgroundResource(R.color.color_feac00);
        }
        tvTitle.setText(R.string.str_profession);
        tvRight.setText(R.string.str_save);
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        // The padding is computed before the request, because addTagViews reads it once the labels
        // arrive.
        tagPadding = DensityUtils.getInstance().dip2px(this,16);
        loadProfessions();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_profession_select;
    }

    private void loadProfessions() {
        HashMap<String,Object> params = new HashMap<>();
        // The label set depends on userType ("1" by default, "2" for the anchor style).
        params.put("professionType",userType);
        if (isUpdate){
            params.put("isPerfection","1");
        }
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<TagBean>>() {}.getType();
                BaseListBean<TagBean> baseListBean = gson.fromJson(object.toString(),type);
                String code = baseListBean.getCode();
                ListBean<TagBean> listBean = baseListBean.getData();
                // Views are added only for code "0", non-null data and a non-empty list; onError
                // does nothing, so a failed load leaves the area empty.
                if ("0".equals(code) && listBean != null){
                    tags = listBean.getList();
                    if (tags != null && !tags.isEmpty()){
                        addTagViews();
                    }
                }
            }

            @Override
            public void onError(Object object) {

            }
        },params,"Novice/profession");
    }

    private void addTagViews() {
        for (TagBean tagBean:tags){
            // Inflated with no parent, so the layout params are supplied below when the view is
            // added.
            final RadioButton radio = (RadioButton) getLayoutInflater().inflate(R.layout.layout_personal_info_label,null);
            if (isAnchor){
                radio.setBackgroundResource(R.drawable.personal_info_anchor_label_bg);
            }
            radio.setText(tagBean.getName());

            // The label equal to the starting profession is checked before its listener is
            // attached, so this setChecked call does not run the listener.
            if (!TextUtils.isEmpty(profession) && profession.equals(tagBean.getName())){
                radio.setChecked(true);
                selectedRadio = radio;
            }
            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a label unchecks the previous one and takes its place. Uncheck
                    // events are ignored, and a RadioButton is not unchecked by tapping it, so
                    // after the first pick one label stays selected.
                    if (isChecked){
                        if (selectedRadio != null){
                            selectedRadio.setChecked(false);
                        }
                        selectedRadio = radio;
                    }
                }
            });

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Left and bottom margins only, so labels are spaced from the container edge and from
            // the row below.
            params.setMargins(tagPadding,0,0,tagPadding);
            flexboxLayout.addView(radio,params);
        }
    }

    @OnClick(R.id.right_tv)
    public void save(){
        if (selectedRadio == null){
            ToastUtils.showToast(getApplicationContext(),"请选择你的职业标签");
        }else {
            showLoadingDialog();
            HashMap<String,Object> params = new HashMap<>();
            // profession is set before the request, so the success callback returns the label that
            // was sent.
            profession = selectedRadio.getText().toString();
            // The label goes under "jobs"; unlike loadProfessions, this request carries no
            // isPerfection flag.
            params.put("jobs",profession);
            ApiManager.getInstance().post(new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    hideLoadingDialog();
                    BaseBean baseBean = new Gson().fromJson(object.toString(),BaseBean.class);
                    String code = baseBean.getCode();
                    if ("0".equals(code)){
                        ToastUtils.showToast(getApplicationContext(),"保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("profession",profession);
                        setResult(Activity.RESULT_OK,intent);
                        // The caller receives RESULT_OK with the label under "profession".
                        finish();
                    }else {
                        ToastUtils.showToast(getApplicationContext(),baseBean.getMsg());
                    }
                }

                @Override
                public void onError(Object object) {
                    hideLoadingDialog();
                    // On failure the screen stays open with the selection kept, so the user can
                    // retry.
                    ToastUtils.showToast(getApplicationContext(),"保存失败");
                }
            },params,"UserInfo/updateInfo");
        }
    }

    @OnClick(R.id.back_img)
    public void back(){
        // Without a checked label there is nothing to save, so the screen just closes.
        if (selectedRadio != null){
            profession = selectedRadio.getText().toString();
            // A label equal to the original, such as the one checked at startup, closes without a
            // prompt.
            if (!TextUtils.isEmpty(profession) && !profession.equals(originalProfession)){
                showSaveDialog();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key goes through the same check as the back
        // icon.
        back();
    }

    private void showSaveDialog() {
        // Built once and reused; OK dismisses and calls save(), and cancel dismisses and closes
        // without saving.
        if (saveDialog == null){
            saveDialog = new ConfirmDialog(this,"是否保存职业？",true);
            saveDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    finish();
                }
            });
            saveDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    save();
                }
            });
        }
        saveDialog.show();
    }
}
