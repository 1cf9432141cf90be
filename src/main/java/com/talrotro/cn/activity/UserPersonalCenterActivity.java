/*
 * Shows another user's profile and lets the viewer follow or unfollow, message, video-call, report
 * or blacklist that user. getBundleData reads the target id and nickname from the intent. initView
 * fills what is known locally and sets up the photo row. initData then fires two independent POST
 * requests, whose callbacks fill the header fields and the photo list. showPersonalInfo seeds the
 * isAttention and isBlack flags; the click handlers read them to pick the add or remove request,
 * each successful request flips its flag, and the change is posted on the default EventBus.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.adapter.PersonalCenterPhotoAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.PersonalInfoBean;
import com.talrotro.cn.bean.PhotoBean;
import com.talrotro.cn.bean.event.AttentionEventBean;
import com.talrotro.cn.bean.event.BlackListEventBean;
import com.talrotro.cn.dialog.MoreDialog;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.RightSpacingDecoration;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.PermissionHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserPersonalCenterActivity extends BaseActivity {

    /**
     * Created in getBundleData and used only by videoCall, which asks it for camera permission
     * before a call is started.
     */
    private PermissionHelper permissionChecker;

    @BindView(R.id.head_img)
    ImageView imgHead;

    @BindView(R.id.nickname_tv)
    TextView tvNickName;

    @BindView(R.id.id_tv)
    TextView tvId;

    @BindView(R.id.online_status_tv)
    TextView tvOnlineStatus;

    @BindView(R.id.age_tv)
    TextView tvAge;

    @BindView(R.id.profession_tv)
    TextView tvProfession;

    @BindView(R.id.xinzuo_tv)
    TextView tvXinzuo;

    @BindView(R.id.hobby_tv)
    TextView tvHobby;

    @BindView(R.id.add_attention_tv)
    TextView tvAttention;

    @BindView(R.id.photo_rv)
    RecyclerView rvPhoto;

    @BindView(R.id.video_chat_layout)
    RelativeLayout rlVideoChat;

    private MoreDialog moreDialog;

    /**
     * Read from preferences with default "1"; the value "0" makes initView hide the video-chat
     * entry.
     */
    private String versionStatus;

    /**
     * Target user id from the intent; every request on this screen sends it under the key its
     * endpoint expects (visitorUid, attentionUid, toUid or blackUid).
     */
    private String userId;
    /**
     * Starts as the intent value and is replaced by the server nickname in showPersonalInfo, so
     * sendMessaeChat passes the latest known name.
     */
    private String nickName;

    /**
     * Both flags stay false until showPersonalInfo runs, so a follow tap before the profile
     * arrives sends an add request and the more dialog shows the not-blacklisted state.
     */
    private boolean isBlack;
    private boolean isAttention;

    /**
     * Parser used by the response callbacks; it is created in initData before the first request is
     * sent, because the callbacks dereference it.
     */
    private Gson gson;
    private PersonalCenterPhotoAdapter photoAdapter;
    private List<PhotoBean> photoList;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        permissionChecker = new PermissionHelper(this);
        userId = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickName");
        versionStatus = PreferenceHelper.getInstance().getString("versionStatus", "1");
    }

    @Override
    public int initContentView() {
        return R.layout.activity_personal_center_user;
    }


    @Override
    public void initView() {
        super.initView();
        // Shows the intent id at once; showPersonalInfo later overwrites it with the id the server
        // returns.
        tvId.setText(getString(R.string.str_id_number, userId));

        // An empty or missing intent nickname leaves the layout's default text until the profile
        // loads.
        if (!TextUtils.isEmpty(nickName)) {
            tvNickName.setText(nickName);
        }

        if ("0".equals(versionStatus)) {
            rlVideoChat.setVisibility(View.GONE);
        }

        // The photo row as the anchor's profile shows it: horizontal, not scrollable, filled by
        // loadPhotoList.
        photoAdapter = new PersonalCenterPhotoAdapter(this);
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the check-more child reacts; other child clicks in the row are ignored. The
                // photo screen receives the viewed user's id as TO_UID.
                if (R.id.check_more_tv == view.getId()) {
                    Intent intent = new Intent(UserPersonalCenterActivity.this, MyPhotoActivity.class);
                    intent.putExtra("TO_UID", userId);
                    startActivity(intent);
                }
            }
        });
        // Horizontal scrolling is switched off, so the row cannot be swiped.
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // 10 dp is converted to pixels for this screen's density, e.g. 30 px at density 3.0, and
        // used as the spacing decoration between items.
        rvPhoto.addItemDecoration(new RightSpacingDecoration(DensityUtils.getInstance().dp2px(this, 10.0f)));
        rvPhoto.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
        // The parser is created before the two loads because their callbacks use it.
        super.initData();
        gson = new Gson();
        loadUserInfo();
        loadPhotoList();
    }


    private void loadUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("visitorUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The anonymous TypeToken subclass keeps the generic argument PersonalInfoBean at
                // runtime, which Gson needs to build the nested data object with the right type.
                Type type = new TypeToken<BaseBean<PersonalInfoBean>>() {
                }.getType();

                BaseBean<PersonalInfoBean> baseBean = gson.fromJson(response.toString(), type);
                String code = baseBean.getCode();
                PersonalInfoBean personalInfo = baseBean.getData();

                // Code "0" with a data object counts as success. Any other code, null data or a
                // network error (onError is empty) leaves the screen as initView set it.
                if ("0".equals(code) && personalInfo != null) {
                    showPersonalInfo(personalInfo);
                }
            }

            @Override
            public void onError(Object response) {

            }

        }, params, "UserInfo/getInfo");

    }


    private void loadPhotoList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("visitorUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseListBean<PhotoBean>>() {
                }.getType();

                // Uses response.toString() here, while the action callbacks below cast to String;
                // both expect the body as JSON text.
                BaseListBean<PhotoBean> baseListBean = gson.fromJson(response.toString(), type);
                String code = baseListBean.getCode();
                ListBean<PhotoBean> listBean = baseListBean.getData();

                // On success the adapter's data is replaced outright, not appended, so a repeat
                // load would show only the new list.
                if ("0".equals(code) && listBean != null) {
                    photoList = listBean.getList();
                    photoAdapter.setNewData(photoList);
                }

            }

            @Override
            public void onError(Object response) {

            }
        }, params, "UserInfo/getPhotoList");
    }


    /**
     * Fills the header and detail rows from the profile and sets the follow and blacklist flags
     * that the click handlers read.
     */
    private void showPersonalInfo(PersonalInfoBean personalInfoBean) {

        HeadImageLoader.loadHeadImage(this, personalInfoBean.getUserIcon(), imgHead);

        tvId.setText(getString(R.string.str_id_number, personalInfoBean.getId()));
        nickName = personalInfoBean.getNickname();
        tvNickName.setText(personalInfoBean.getNickname());

        // workStatus "1", "2" and "3" pick the busy, online and offline icon and label; any other
        // value leaves the status view as the layout defines it.
        String workStatus = personalInfoBean.getWorkStatus();
        if ("1".equals(workStatus)) {
            Drawable busy = getResources().getDrawable(R.mipmap.personal_center_busy);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // first: width from getMinimumWidth, height from getIntrinsicHeight.
            busy.setBounds(0, 0, busy.getMinimumWidth(), busy.getIntrinsicHeight());
            tvOnlineStatus.setCompoundDrawables(busy, null, null, null);
            tvOnlineStatus.setText(R.string.str_busy);
        } else if ("2".equals(workStatus)) {
            Drawable busy = getResources().getDrawable(R.mipmap.personal_center_online);
            busy.setBounds(0, 0, busy.getMinimumWidth(), busy.getIntrinsicHeight());
            tvOnlineStatus.setCompoundDrawables(busy, null, null, null);
            tvOnlineStatus.setText(R.string.str_online);
        } else if ("3".equals(workStatus)) {
            Drawable busy = getResources().getDrawable(R.mipmap.personal_center_offline);
            busy.setBounds(0, 0, busy.getMinimumWidth(), busy.getIntrinsicHeight());
            tvOnlineStatus.setCompoundDrawables(busy, null, null, null);
            tvOnlineStatus.setText(R.string.str_offline);
        }

        String birthday = personalInfoBean.getBirthday();
        // An empty or null birthday shows the placeholder text; otherwise the string must be
        // numeric, since it is parsed to long and turned into an age by DateUtils.getAge.
        if (TextUtils.isEmpty(birthday)) {
            tvAge.setText("未填写");
        } else {
            tvAge.setText(DateUtils.getAge(Long.parseLong(birthday)));
        }

        // Profession, constellation and interest follow the same rule: empty or null shows the
        // same placeholder text, otherwise the raw value is shown.
        String jobs = personalInfoBean.getJobs();
        if (TextUtils.isEmpty(jobs)) {
            tvProfession.setText("未填写");
        } else {
            tvProfession.setText(jobs);
        }

        String constellation = personalInfoBean.getConstellation();
        if (TextUtils.isEmpty(constellation)) {
            tvXinzuo.setText("未填写");
        } else {
            tvXinzuo.setText(constellation);
        }

        String interest = personalInfoBean.getInterest();
        if (TextUtils.isEmpty(interest)) {
            tvHobby.setText("未填写");
        } else {
            tvHobby.setText(interest);
        }

        // Only "1" counts as blacklisted or followed; null or any other value means not.
        isBlack = "1".equals(personalInfoBean.getBlackStatus());
        if ("1".equals(personalInfoBean.getIsAttention())) {
            // The button offers the opposite of the current state: when already followed, it
            // offers cancel.
            tvAttention.setText(R.string.cancel_attention);
            isAttention = true;
        } else {
            tvAttention.setText(R.string.add_attention);
            isAttention = false;
        }

    }


    /**
     * Picks the request from the flag, not from the button text. The flag changes only after the
     * server confirms, so a failed request leaves both unchanged.
     */
    @OnClick(R.id.add_attention_tv)
    public void addOrCancelAttention() {
        if (isAttention) {
            cancelAttention();
        } else {
            addAttention();
        }
    }


    @OnClick(R.id.message_chat_layout)
    public void sendMessaeChat() {
        // Opens the chat with the target's current nickname and with the id as TO_UID.
        Intent intent = new Intent(this, MessageChatActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("TO_UID", userId);
        startActivity(intent);
    }


    /**
     * Sends Attention/add. On code "0" the button switches to cancel, the flag is set and an event
     * with hasAttention true is posted; other codes toast the server message, and a network error
     * toasts a fixed failure string.
     */
    private void addAttention() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to String, so this callback expects the raw JSON text.
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                String code = baseBean.getCode();
                if ("0".equals(code)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.add_attention_success);
                    tvAttention.setText(R.string.cancel_attention);
                    isAttention = true;
                    postAttentionEvent(true);
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object response) {
                ToastUtils.showToast(getApplicationContext(), R.string.add_attention_fail);
            }
        }, params, "Attention/add");
    }


    /**
     * Mirrors addAttention against Attention/remove: success resets the button to add, clears the
     * flag and posts hasAttention false.
     */
    private void cancelAttention() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                String code = baseBean.getCode();
                if ("0".equals(code)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.cancel_attention_success);
                    tvAttention.setText(R.string.add_attention);
                    isAttention = false;
                    postAttentionEvent(false);
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object response) {
                ToastUtils.showToast(getApplicationContext(), R.string.cancel_attention_fail);
            }
        }, params, "Attention/remove");
    }


    /**
     * The event carries only the new follow state, not the user id.
     */
    private void postAttentionEvent(boolean hasAttention) {
        AttentionEventBean attentionEventBean = new AttentionEventBean();
        attentionEventBean.setHasAttention(hasAttention);
        EventBus.getDefault().post(attentionEventBean);
    }


    @OnClick(R.id.video_chat_layout)
    public void videoCall() {
        // The call is started only from onGranted; on denial nothing happens.
        permissionChecker.requestCameraPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                launchCall();
            }

            @Override
            public void onDenied() {

            }
        });
    }


    private void launchCall() {
        // The loading dialog is hidden in both callbacks, so it does not stay up after either
        // success or network failure.
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", userId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                String retCode = baseBean.getCode();
                // Code "0" is success and shows nothing here. Code "2008" gets a fixed message;
                // any other failure shows the server's msg.
                if (!"0".equals(retCode)) {

                    if ("2008".equals(retCode)) {
                        ToastUtils.showToast(getApplicationContext(), "该用户余额不足");
                    } else {
                        ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                    }

                }
            }

            @Override
            public void onError(Object response) {
                hideLoadingDialog();
            }
        }, params, "Call/launchCall");
    }


    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }


    @OnClick(R.id.more_img)
    public void showMoreDialog() {
        // The dialog and its listener are built on the first tap and reused afterwards.
        if (null == moreDialog) {
            moreDialog = new MoreDialog(this);
            moreDialog.setListener(new MoreDialog.MoreActionListener() {
                @Override
                public void onComplain() {
                    Intent intent = new Intent(UserPersonalCenterActivity.this, ComplainActivity.class);
                    intent.putExtra("TO_UID", userId);
                    startActivity(intent);
                }

                @Override
                public void onBlacklist() {
                    addToBlacklist();
                }

                @Override
                public void onRemoveBlacklist() {
                    removeFromBlacklist();
                }
            });
        }

        // Set before every show, so the dialog reflects isBlack as changed by blacklist requests
        // since it was last opened.
        moreDialog.setBlacklisted(isBlack);
        moreDialog.show();
    }


    /**
     * Sends Blacklist/addBlacklist with blackUid. On code "0" it sets isBlack, toasts and posts
     * the blacklist event; other codes toast the server message, and network errors show nothing.
     */
    private void addToBlacklist() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("blackUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                String code = baseBean.getCode();
                if ("0".equals(code)) {
                    isBlack = true;
                    ToastUtils.showToast(getApplicationContext(), "已拉黑");

                    postBlackListEvent();
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object response) {

            }
        }, params, "Blacklist/addBlacklist");
    }


    /**
     * Same flow against Blacklist/removeBlack, clearing isBlack on success.
     */
    private void removeFromBlacklist() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("blackUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = new Gson().fromJson((String) response, BaseBean.class);
                String code = baseBean.getCode();
                if ("0".equals(code)) {
                    isBlack = false;
                    ToastUtils.showToast(getApplicationContext(), "移除黑名单成功");

                    postBlackListEvent();
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object response) {

            }
        }, params, "Blacklist/removeBlack");
    }


    /**
     * Posted after both adding and removing, with code "0" each time, so a subscriber cannot tell
     * the two apart from the event alone.
     */
    private void postBlackListEvent() {
        BlackListEventBean blackListEventBean = new BlackListEventBean();
        blackListEventBean.setCode("0");
        EventBus.getDefault().post(blackListEventBean);
    }

}
