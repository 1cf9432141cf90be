/*
 * Runs a new-user onboarding step: the user picks a preferred tag, sees recommended users with
 * greeting messages, and sends one greeting to all of them. initData loads the tag list into a
 * grid. Tapping a tag stores its id and requests greetings for it, and the greeting dialog opens
 * only when both returned lists are non-empty. Choosing a message posts it with the tag and every
 * recommended uid; on success the tag and login flag are saved, LocateActivity starts and this
 * screen closes.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.adapter.AnchorTagSelectAdaper;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.GreetingBean;
import com.talrotro.cn.bean.TagBean;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.dialog.GreetingDialog;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择偏爱类型
 */
public class SelectTypeActivity extends BaseActivity{

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.tag_gv)
    GridView gridView;

    /**
     * Shared with the grid adapter; tap positions index into this list.
     */
    private List<TagBean> tags = new ArrayList<>();
    private AnchorTagSelectAdaper tagAdapter;
    private Gson gson = new Gson();
    private GreetingDialog greetingDialog;
    /**
     * Filled by the latest greetings response and read again when sending, so a greeting goes to
     * the users of the last tag loaded.
     */
    private List<UserBaseBean> recommendUsers;
    private List<GreetingBean.MsgBean> greetingMsgs;
    /**
     * Set on each tag tap and sent with both the greetings request and the final greeting.
     */
    private String selectedTagId;

    @Override
    public int initContentView() {
        return R.layout.activity_preference_select;
    }

    @Override
    public void initView() {
        super.initView();
        // The new-user flag is written as soon as the screen is built, before any tag is chosen.
        SpUtils.getInstance().putBoolean("isNewUser", true);
        tvTitle.setText(R.string.select_type);
        tagAdapter = new AnchorTagSelectAdaper(this, tags);
        tagAdapter.setOnTagSelectListener(new AnchorTagSelectAdaper.OnTagSelectListener() {
            @Override
            public void onTagSelect(int pos) {
                selectedTagId = tags.get(pos).getId();
                loadGreetings();
            }
        });
        gridView.setAdapter(tagAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        loadTags();
    }

    private void loadTags() {
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                showLoadTagsFailed();
            }

            @Override
            public void onSuccess(Object object) {
                Type type = new TypeToken<BaseListBean<TagBean>>() {
                }.getType();
                BaseListBean<TagBean> listBean = gson.fromJson(object.toString(), type);
                // On code "0" the tags are appended to the existing list and the grid is told to
                // redraw; any other code shows the failure toast.
                if ("0".equals(listBean.getCode())) {
                    List<TagBean> tagBeans = listBean.getData().getList();
                    tags.addAll(tagBeans);
                    tagAdapter.notifyDataSetChanged();
                } else {
                    showLoadTagsFailed();
                }
            }
        }, params, "Novice/userTag");
    }

    private void showLoadTagsFailed() {
        ToastUtils.showToast(getApplicationContext(), "获取主播类型失败！");
    }

    private void loadGreetings() {
        // Both callbacks close the loading dialog, so every path ends it.
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("likeTag", selectedTagId);
        ApiManager.getInstance().post( new ResponseCallback() {
            @Override
            public void onError(Object object) {
                hideLoadingDialog();
                showListFailed();
            }

            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                Type type = new TypeToken<BaseBean<GreetingBean>>() {
                }.getType();
                BaseBean<GreetingBean> responseBean = gson.fromJson(object.toString(), type);
                String code = responseBean.getCode();
                GreetingBean greetingBean = responseBean.getData();
                if ("0".equals(code) && greetingBean != null) {
                    recommendUsers = greetingBean.getRemlist();
                    greetingMsgs = greetingBean.getMsgList();
                    // A missing or empty list counts as failure, since the dialog needs users to
                    // greet and messages to choose from.
                    if (greetingMsgs != null && !greetingMsgs.isEmpty() && recommendUsers != null && !recommendUsers.isEmpty()) {
                        showGreetingDialog();
                    } else {
                        showListFailed();
                    }
                } else {
                    showListFailed();
                }
            }
        }, params, "Novice/remTagAnchor");
    }

    private void showGreetingDialog() {
        // Created once and reused, so the listener is set only the first time; later calls just
        // show the new lists.
        if (greetingDialog == null) {
            greetingDialog = new GreetingDialog(this);
            greetingDialog.setListener(new GreetingDialog.GreetingSelectListener() {
                @Override
                public void onGreetingSelected(GreetingBean.MsgBean msgBean) {
                    sendGreeting(msgBean);
                }
            });
        }
        greetingDialog.showGreetings(recommendUsers, greetingMsgs);
    }

    private void sendGreeting(final GreetingBean.MsgBean msgBean) {
        StringBuilder sb = new StringBuilder();
        // Joins the uids with commas and no trailing comma: uids 5, 8 and 9 give "5,8,9", and a
        // single user gives just its uid.
        for (int i = 0; i < recommendUsers.size(); i++) {
            UserBaseBean user = recommendUsers.get(i);
            if (i == recommendUsers.size() - 1) {
                sb.append(user.getUid());
            } else {
                sb.append(user.getUid()).append(",");
            }
        }
        String greetUid = sb.toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("likeTag", selectedTagId);
        params.put("greetUid", greetUid);
        params.put("greetings", msgBean.getMsg());
        params.put("greetingsId", msgBean.getId());
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                ToastUtils.showToast(getApplicationContext(), "招呼发送失败！");
            }

            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                // Only the code is checked here, so data is parsed as a plain Object.
                Type type = new TypeToken<BaseBean<Object>>() {}.getType();
                BaseBean<Object> baseBean = gson.fromJson(object.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    if (greetingDialog != null) {
                        greetingDialog.dismiss();
                    }
                    // Saved before leaving so the choice is kept after this activity finishes.
                    SpUtils.getInstance().putString("likeTag", selectedTagId);
                    Intent intent = new Intent(SelectTypeActivity.this, LocateActivity.class);
                    startActivity(intent);
                    SpUtils.getInstance().putBoolean("hasLogin", true);
                    finish();
                } else {
                    // For any code other than "0" the server message is shown as it is, and the
                    // dialog stays open so another message can be picked.
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, params, "Novice/remGreet");
    }

    private void showListFailed() {
        ToastUtils.showToast(getApplicationContext(), "获取列表失败，请重试！");
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }
}
