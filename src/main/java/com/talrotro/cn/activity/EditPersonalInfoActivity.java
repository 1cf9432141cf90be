/*
 * Shows and edits the signed-in user's profile, and in update mode collects a complete profile for
 * submission. The server profile is fetched once in initData, and fillUserInfo copies it into
 * string fields that mirror each row and then draws the rows. Each edit flows back through one of
 * three routes: an avatar upload, a birthday picker or a child activity. Avatar and birthday edits
 * go to UserInfo/updateInfo through submitInfo right away. Child-activity results update only the
 * local fields and labels, and commit sends everything at once. The two flags isEnterpriseUser and
 * isUpdate decide which rows, colors and review badges appear.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.UserInfoBean;
import com.talrotro.cn.callback.RequestCallback;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.OssUploader;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.PhotoPicker;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Two flags read in getBundleData control the whole screen: isEnterpriseUser (userType "2") and
 * isUpdate (the intent's "isUpdate" extra). Every other method branches on them, so they must be
 * set before initView runs.
 */
public class EditPersonalInfoActivity extends BaseActivity {

    @BindView(R.id.age_tv)
    TextView tvAge;

    @BindView(R.id.age_status_tv)
    TextView tvAgeStatus;

    @BindView(R.id.avatar_img)
    ImageView imgAvatar;

    @BindView(R.id.gender_tv)
    TextView tvGender;

    @BindView(R.id.head_status_tv)
    TextView tvHeadStatus;

    @BindView(R.id.hobby_tv)
    TextView tvHobby;

    @BindView(R.id.hobby_status_tv)
    TextView tvHobbyStatus;

    @BindView(R.id.mobile_tv)
    TextView tvMobile;

    @BindView(R.id.nick_name_tv)
    TextView tvNickName;

    @BindView(R.id.nick_name_status_tv)
    TextView tvNicknameStatus;

    @BindView(R.id.photo_num_tv)
    TextView tvPhotoNum;

    @BindView(R.id.profession_tv)
    TextView tvProfession;

    @BindView(R.id.profession_status_tv)
    TextView tvProfessionStatus;

    @BindView(R.id.text_sinature_tv)
    TextView tvTextSignature;

    @BindView(R.id.text_signature_status_tv)
    TextView tvTextSignatureStatus;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.video_num_tv)
    TextView tvVideoNum;

    @BindView(R.id.voice_sinature_tv)
    TextView tvVoiceSignature;

    @BindView(R.id.voice_signature_status_tv)
    TextView tvVoiceSignatureStatus;

    @BindView(R.id.wechat_status_tv)
    TextView tvWechatStatus;

    @BindView(R.id.wechat_tv)
    TextView tvWechatNum;

    @BindView(R.id.right_tv)
    TextView tvRight;

    @BindView(R.id.wechat_layout)
    RelativeLayout rlWechat;

    @BindView(R.id.voice_signature_layout)
    RelativeLayout rlVoiceSignature;

    @BindView(R.id.video_layout)
    RelativeLayout rlVideo;

    @BindView(R.id.bind_mobile_layout)
    RelativeLayout rlBindMobile;

    @BindView(R.id.text_signature_layout)
    RelativeLayout rlTextSignature;

    @BindView(R.id.title_bar)
    RelativeLayout rlTitleBar;

    /**
     * Both pick count and crop size are set to the screen width in pixels in selectAvatar, before
     * the picker opens.
     */
    private int maxPickCount;
    private int cropSize;
    /**
     * Built lazily on the first tap of the age row and reused afterwards, so its colors and range
     * are fixed at that moment.
     */
    private com.bigkoo.pickerview.TimePickerView datePicker;
    private String selectedImagePath;
    private String sex;

    /**
     * True when the stored userType is "2"; it enables the extra rows, the red accent and, outside
     * update mode, the review badges.
     */
    private boolean isEnterpriseUser;

    /**
     * Holds the birthday as a decimal string. The picker path writes epoch seconds (milliseconds
     * divided by 1000), and fillUserInfo parses the value with Long.parseLong.
     */
    private String birthday;
    private String voiceSignaturePath;
    private String voiceSignatureTime;
    private String textSignature;
    private String avatarUrl;
    private String nickname;
    private String hobby;
    private String profession;
    private String wechatNumber;
    /**
     * Photo and video counts are kept as strings; validateInfo parses them with Integer.parseInt,
     * so a non-numeric value there throws NumberFormatException.
     */
    private String photoCount;
    private String videoCount;
    private String mobile;
    /**
     * Set just before submitInfo is called for an avatar or birthday change. The success handler
     * reads these flags to update the matching row and then clears them, and onError clears them
     * too.
     */
    private boolean avatarPending;
    private boolean agePending;
    /**
     * Read from the launching intent's "isUpdate" extra, defaulting to false. When true, the
     * screen acts as a completion form: a commit button, an exit confirmation and no review
     * badges.
     */
    private boolean isUpdate;
    private String userType;
    /**
     * Public URL of the last uploaded avatar. It is set in uploadAvatar before the save request
     * goes out, so the success handler can show it once the server accepts it.
     */
    private String uploadedAvatarUrl;
    private PermissionHelper photoChooser;
    private OssUploader uploadHelper;
    private ConfirmDialog confirmDialog;

    /**
     * Reads the user type from shared preferences, defaulting to "1", so a missing value counts as
     * a non-enterprise user.
     */
    @Override
    protected void getBundleData() {
        super.getBundleData();
        userType = SpUtils.getInstance().getString("userType", "1");
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        isEnterpriseUser = "2".equals(userType);

    }

    /**
     * The permission helper and uploader are created after super.onCreate and are used only by the
     * avatar flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoChooser = new PermissionHelper(this);
        uploadHelper = new OssUploader();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_edit_personal_info;
    }

    /**
     * Enterprise users get the extra wechat, video, voice and text signature rows and the red
     * title bar; everyone else gets the orange bar. The bind-mobile row is shown only for
     * enterprise users in update mode, and fillUserInfo hides it again once a mobile number
     * exists.
     */
    @Override
    public void initView() {
        super.initView();
        if (isEnterpriseUser) {
            rlWechat.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.VISIBLE);
            rlVoiceSignature.setVisibility(View.VISIBLE);
            rlTextSignature.setVisibility(View.VISIBLE);
            rlTitleBar.setBackgroundResource(R.color.color_FC2D51);
            if (isUpdate) {
                rlBindMobile.setVisibility(View.VISIBLE);
            }
        } else {
            rlTitleBar.setBackgroundResource(R.color.color_feac00);
        }
        if (isUpdate) {
            tvTitle.setText(R.string.perfect_info);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.str_commit);
        } else {
            tvTitle.setText(R.string.personal_data);
        }

    }

    @Override
    public void initData() {
        super.initData();
        loadUserInfo();
    }

    /**
     * Posts an empty parameter map to UserInfo/getMyInfo. A TypeToken is needed because the
     * generic BaseBean<UserInfoBean> type is erased at runtime, and Gson would otherwise not know
     * the type of the data field. The rows are filled only when the code is "0" and data is
     * non-null; errors are ignored, so the labels keep their layout defaults.
     */
    private void loadUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> infoBean = gson.fromJson(obj.toString(), type);
                String code = infoBean.getCode();
                UserInfoBean userInfoBean = infoBean.getData();
                if ("0".equals(code) && userInfoBean != null) {
                    fillUserInfo(userInfoBean);
                }
            }

            @Override
            public void onError(Object obj) {

            }
        }, params, "UserInfo/getMyInfo");
    }

    /**
     * Copies every profile value into the mirror fields first, because the click handlers, commit
     * and validateInfo all read those fields rather than the views. An empty value shows the
     * need_to_edit text in gray and hides that row's badge.
     */
    private void fillUserInfo(UserInfoBean userInfoBean) {
        avatarUrl = userInfoBean.getUserIcon();
        nickname = userInfoBean.getNickname();
        sex = userInfoBean.getSex();
        birthday = userInfoBean.getBirthday();
        profession = userInfoBean.getJobs();
        hobby = userInfoBean.getInterest();
        wechatNumber = userInfoBean.getWxnumber();
        mobile = userInfoBean.getMobile();
        textSignature = userInfoBean.getSignature();
        voiceSignaturePath = userInfoBean.getVoiceSignature();
        voiceSignatureTime = userInfoBean.getVoiceSignatureTime();
        photoCount = userInfoBean.getPicCount();
        videoCount = userInfoBean.getVideoCount();
        HeadImageLoader.loadHeadImage(this, avatarUrl, imgAvatar);
        String userIconStatus = userInfoBean.getUserIconStatus();
        // Review badges appear only for enterprise users outside update mode. Avatar, nickname,
        // wechat and both signatures use the server's status code, while age, profession and hobby
        // always show the passed text.
        if (isEnterpriseUser && !isUpdate) {
            setStatusView(tvHeadStatus, userIconStatus);
        } else {
            tvHeadStatus.setVisibility(View.GONE);
        }

        //昵称
        String nicknameStatus = userInfoBean.getNicknameStatus();
        if (TextUtils.isEmpty(nickname)) {
            tvNickName.setText(R.string.need_to_edit);
            tvNickName.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
            tvNicknameStatus.setVisibility(View.GONE);
        } else {
            tvNickName.setText(nickname);
            tvNickName.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            if (isEnterpriseUser && !isUpdate) {
                setStatusView(tvNicknameStatus, nicknameStatus);
            } else {
                tvNicknameStatus.setVisibility(View.GONE);
            }
        }

        //年龄
        if (TextUtils.isEmpty(birthday)) {
            tvAge.setText(R.string.need_to_edit);
            tvAge.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
            tvAgeStatus.setVisibility(View.GONE);
        } else {
            // Long.parseLong throws NumberFormatException if the server sends a non-numeric
            // birthday; an empty value never reaches here because of the isEmpty check above.
            long currentTimeInts = Long.parseLong(birthday);
            String dateString = DateUtils.getAge(currentTimeInts);
            tvAge.setText(dateString);
            tvAge.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            if (isEnterpriseUser && !isUpdate) {
                tvAgeStatus.setText(R.string.str_passed);
                tvAgeStatus.setVisibility(View.VISIBLE);
            } else {
                tvAgeStatus.setVisibility(View.GONE);
            }
        }

        //职业
        if (TextUtils.isEmpty(profession)) {
            tvProfession.setText(R.string.need_to_edit);
            tvProfession.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
            tvProfessionStatus.setVisibility(View.GONE);
        } else {
            tvProfession.setText(profession);
            tvProfession.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            if (isEnterpriseUser && !isUpdate) {
                tvProfessionStatus.setText(R.string.str_passed);
                tvProfessionStatus.setVisibility(View.VISIBLE);
            } else {
                tvProfessionStatus.setVisibility(View.GONE);
            }
        }

        //爱好
        if (TextUtils.isEmpty(hobby)) {
            tvHobby.setText(R.string.need_to_edit);
            tvHobby.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
            tvHobbyStatus.setVisibility(View.GONE);
        } else {
            tvHobby.setText(hobby);
            tvHobby.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            if (isEnterpriseUser && !isUpdate) {
                tvHobbyStatus.setText(R.string.str_passed);
                tvHobbyStatus.setVisibility(View.VISIBLE);
            } else {
                tvHobbyStatus.setVisibility(View.GONE);
            }
        }

        //微信
        String wxnumberStatus = userInfoBean.getWxnumberStatus();
        if (TextUtils.isEmpty(wechatNumber)) {
            tvWechatNum.setText(R.string.need_to_edit);
            tvWechatNum.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
            tvWechatStatus.setVisibility(View.GONE);
        } else {
            tvWechatNum.setText(wechatNumber);
            tvWechatNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            if (isEnterpriseUser && !isUpdate) {
                setStatusView(tvWechatStatus, wxnumberStatus);
            } else {
                tvWechatStatus.setVisibility(View.GONE);
            }

        }

        //文字签名
        String signatureStatus = userInfoBean.getSignatureStatus();
        if (TextUtils.isEmpty(textSignature)) {
            tvTextSignature.setText(R.string.need_to_edit);
            tvTextSignature.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
            tvTextSignatureStatus.setVisibility(View.GONE);
        } else {
            tvTextSignature.setText(textSignature);
            tvTextSignature.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            if (isEnterpriseUser && !isUpdate) {
                setStatusView(tvTextSignatureStatus, signatureStatus);
            } else {
                tvTextSignatureStatus.setVisibility(View.GONE);
            }
        }


        //语音签名
        String voiceSignatureStatus = userInfoBean.getVoiceSignatureStatus();
        // The voice signature counts as present only when both the path and the duration are
        // non-empty. Its else branch sets a fixed placeholder string but, unlike the other rows,
        // does not hide the badge.
        if (!TextUtils.isEmpty(voiceSignaturePath) && !TextUtils.isEmpty(voiceSignatureTime)) {
            tvVoiceSignature.setText(getString(R.string.voice_play_time, voiceSignatureTime));
            tvVoiceSignature.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            if (isEnterpriseUser && !isUpdate) {
                setStatusView(tvVoiceSignatureStatus, voiceSignatureStatus);
            } else {
                tvVoiceSignatureStatus.setVisibility(View.GONE);
            }
        } else {
            tvVoiceSignature.setText("待完善");
            tvVoiceSignature.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
        }

        // A non-empty mobile hides the bind row, so an already-bound user can never reopen
        // BindPhoneActivity from here.
        if (TextUtils.isEmpty(mobile)) {
            tvMobile.setText(R.string.need_to_edit);
            tvMobile.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
        } else {
            rlBindMobile.setVisibility(View.GONE);
            tvMobile.setText(mobile);
            tvMobile.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        }

        //照片数量
        if (TextUtils.isEmpty(photoCount) || "0".equals(photoCount)) {
            if (isUpdate) {
                tvPhotoNum.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tvPhotoNum.setText("至少3张");
            } else {
                tvPhotoNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvPhotoNum.setText("0张");
            }
        } else {
            tvPhotoNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvPhotoNum.setText(getString(R.string.photo_num, photoCount));
        }

        //视频数量
        if (TextUtils.isEmpty(videoCount) || "0".equals(videoCount)) {
            if (isUpdate) {
                tvVideoNum.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tvVideoNum.setText("至少3个");
            } else {
                tvVideoNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvVideoNum.setText("0个");
            }
        } else {
            tvVideoNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvVideoNum.setText(getString(R.string.video_num, videoCount));
        }

        // Only "1" maps to male; any other value, including null or empty, shows female.
        if ("1".equals(sex)) {
            tvGender.setText(R.string.str_male);
        } else {
            tvGender.setText(R.string.str_female);
        }
    }

    /**
     * Maps a review status string to a badge. The values "1", "3" and "2" each get their own text,
     * background drawable and text color. Any other value, including null, hides the badge.
     * Callers pass "1" right after a user edit, so the badge shows that state until the screen is
     * reloaded.
     */
    private void setStatusView(TextView textView, String status) {
        if ("1".equals(status)) {
            textView.setText("审核中");
            textView.setBackgroundResource(R.drawable.solid_feac00_corner_10_bg);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            textView.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            textView.setText("已通过");
            textView.setBackgroundResource(R.drawable.solid_eeeeee_corner_10_bg);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
            textView.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            textView.setText("审核失败");
            textView.setBackgroundResource(R.drawable.solid_fc2d51_corner_6_bg);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for storage permission first and opens the picker only when it is granted; a denial
     * does nothing.
     */
    @OnClick(R.id.avatar_img)
    public void selectAvatar() {
        maxPickCount = cropSize = DeviceUtils.getScreenWidth(this);
        photoChooser.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openImagePicker();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Opens the cropping picker. The chosen file's path goes straight to uploadAvatar, and video
     * selections are ignored.
     */
    private void openImagePicker() {
        PhotoPicker.getInstance().cropImage(this, new PhotoPicker.MediaCallback() {
            @Override
            public void onMediaSelected(Object filePath) {
                selectedImagePath = filePath.toString();
                uploadAvatar(selectedImagePath);
            }

            @Override
            public void onVideoSelected(ImageRadioResultEvent file) {

            }
        }, maxPickCount, cropSize);
    }

    /**
     * 提交用户信息
     */
    private void submitInfo(HashMap params, int submitType) {
        showLoadingDialog();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object obj) {
                hideLoadingDialog();
                avatarPending = false;
                agePending = false;
                ToastUtils.showToast(getApplicationContext(), "保存失败");
            }

            @Override
            public void onSuccess(Object obj) {
                hideLoadingDialog();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(obj.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    if (1 == submitType) {
                        ToastUtils.showToast(getApplicationContext(), "保存成功，请耐心等待审核");
                    } else if (2 == submitType) {
                        ToastUtils.showToast(getApplicationContext(), "保存成功");
                    } else if (3 == submitType) {
                        ToastUtils.showToast(getApplicationContext(), "提交成功");
                        Intent intent2 = new Intent(EditPersonalInfoActivity.this, AuthStatusActivity.class);
                        startActivity(intent2);
                        finish();
                    }

                    // In update mode the new avatar always replaces the shown one. Otherwise it
                    // replaces it only when no avatar existed before; in that case the old image
                    // stays until reload, and the badge switches to the "1" status.
                    if (avatarPending) {
                        avatarPending = false;
                        if (isUpdate) {
                            HeadImageLoader.loadHeadImage(EditPersonalInfoActivity.this, uploadedAvatarUrl, imgAvatar);
                            avatarUrl = uploadedAvatarUrl;
                        } else {
                            if (TextUtils.isEmpty(avatarUrl)) {
                                HeadImageLoader.loadHeadImage(EditPersonalInfoActivity.this, uploadedAvatarUrl, imgAvatar);
                                avatarUrl = uploadedAvatarUrl;
                            }
                        }
                        if (isEnterpriseUser && !isUpdate) {
                            setStatusView(tvHeadStatus, "1");
                        }
                    }

                    // The age row is already filled by the picker, so only its badge changes here.
                    if (agePending) {
                        agePending = false;
                        if (isEnterpriseUser && !isUpdate) {
                            tvAgeStatus.setText(R.string.str_passed);
                            tvAgeStatus.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, params, "UserInfo/updateInfo");
    }

    /**
     * Uploads the file first, then turns the returned object key into a public URL and saves it as
     * userIcon; isPerfection "1" is added in update mode. avatarPending is set before submitInfo
     * so that its success handler knows to refresh the avatar view. An upload failure only hides
     * the loading dialog.
     */
    private void uploadAvatar(String filePath) {
        showLoadingDialog();
        uploadHelper.upload(filePath, new RequestCallback() {
            @Override
            public void onSuccess(Object o, Object o1, String key) {
                uploadedAvatarUrl = uploadHelper.getPictureUrl(key);
                HashMap<String, Object> params = new HashMap<>();
                params.put("userIcon", uploadedAvatarUrl);
                if (isUpdate) {
                    params.put("isPerfection", "1");
                }
                avatarPending = true;
                submitInfo(params, 1);
            }

            @Override
            public void onFailure(Object o, ClientException clientException, ServiceException serviceException) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Each row opens its editor with startActivityForResult, using a distinct request code from
     * 100 to 108; onActivityResult relies on these codes to know which field came back.
     */
    @OnClick(R.id.nick_name_layout)
    public void startNicknameModifyActivity() {
        Intent intent = new Intent(this, NicknameModifyActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("nickName", nickname);
        startActivityForResult(intent, 100);
    }

    /**
     * The picker opens on a fixed default date, and its range runs from the start of 1900 up to
     * the current moment. Calendar months are zero-based, so the MONTH value 0 below is January.
     */
    @OnClick(R.id.age_layout)
    public void selectAge() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, 2001);
        selectedDate.set(Calendar.MONTH, 1);
        selectedDate.set(Calendar.DAY_OF_MONTH, 14);

        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 1900);
        startDate.set(Calendar.MONTH, 0);
        startDate.set(Calendar.DAY_OF_MONTH, 1);

        if (datePicker == null) {
            com.bigkoo.pickerview.TimePickerView.Builder pickerBuilder = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int age = Calendar.getInstance().get(Calendar.YEAR) - year;
                    tvAge.setText(String.valueOf(age));
                    tvAge.setTextColor(ContextCompat.getColor(EditPersonalInfoActivity.this, R.color.color_333333));
                    long dateInts = date.getTime();
                    birthday = String.valueOf(dateInts / 1000);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("birthday", birthday);
                    agePending = true;
                    submitInfo(params, 2);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setSubCalSize(16)
                    .setContentSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.color_ffffff))
                    .setTextColorOut(getResources().getColor(R.color.color_999999))
                    .isCyclic(true)
                    .setDividerColor(0)
                    .setLineSpacingMultiplier(2.0F)
                    .setRangDate(startDate, Calendar.getInstance())
                    .setDate(selectedDate)
                    .isCenterLabel(false);

            // The picker's accent color follows the same enterprise and regular split as the title
            // bar.
            if (isEnterpriseUser) {
                pickerBuilder.setCancelColor(getResources().getColor(R.color.color_FC2D51))
                        .setSubmitColor(getResources().getColor(R.color.color_FC2D51))
                        .setTextColorCenter(getResources().getColor(R.color.color_FC2D51));
            } else {
                pickerBuilder.setCancelColor(getResources().getColor(R.color.color_feac00))
                        .setSubmitColor(getResources().getColor(R.color.color_feac00))
                        .setTextColorCenter(getResources().getColor(R.color.color_feac00));
            }

            datePicker = pickerBuilder.build();

        }

        datePicker.show();
    }

    @OnClick(R.id.profession_layout)
    public void startProfessionSelectActivity() {
        Intent intent = new Intent(this, ProfessionSelectActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("profession", profession);
        startActivityForResult(intent, 102);
    }

    @OnClick(R.id.hobby_layout)
    public void startHobbySelectActivity() {
        Intent intent = new Intent(this, HobbySelectActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("hobby", hobby);
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.wechat_layout)
    public void startWechatActivity() {
        Intent intent = new Intent(this, WechatEditActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("wechat", wechatNumber);
        startActivityForResult(intent, 105);
    }

    /**
     * The photo and video screens receive no extras; they return the new total as a "count"
     * string.
     */
    @OnClick(R.id.photo_layout)
    public void editPhoto() {
        Intent intent = new Intent(this, MyPhotoActivity.class);
        startActivityForResult(intent, 103);
    }

    @OnClick(R.id.video_layout)
    public void editVideo() {
        Intent intent = new Intent(this, MyVideoActivity.class);
        startActivityForResult(intent, 104);
    }

    @OnClick(R.id.voice_signature_layout)
    public void editVoiceSignature() {
        Intent intent = new Intent(this, VoiceSignatureActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        // The voice path and duration travel under the textSignature and textSignatureTime keys,
        // and onActivityResult reads them back under the same keys for request code 107.
        intent.putExtra("textSignature", voiceSignaturePath);
        intent.putExtra("textSignatureTime", voiceSignatureTime);
        startActivityForResult(intent, 107);
    }

    @OnClick(R.id.text_signature_layout)
    public void editTextSignature() {
        Intent intent = new Intent(this, TextSignatureActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("textSignature", textSignature);
        startActivityForResult(intent, 106);
    }

    @OnClick(R.id.bind_mobile_layout)
    public void bindMoile() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        startActivityForResult(intent, 108);
    }

    /**
     * Only RESULT_OK results are handled. Outside update mode, nickname, wechat, both signatures
     * and mobile replace their local value only when it was empty, yet the enterprise badge still
     * switches to the "1" status. Hobby, profession and the counts always replace their value.
     * None of these branches send a request; the values reach the server only through commit, or
     * through the child screen itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                hobby = data.getStringExtra("hobby");
                tvHobby.setText(hobby);
                tvHobby.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                if (isEnterpriseUser && !isUpdate) {
                    tvHobbyStatus.setText(R.string.str_passed);
                    tvHobbyStatus.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 102) {
                profession = data.getStringExtra("profession");
                tvProfession.setText(profession);
                tvProfession.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                if (isEnterpriseUser && !isUpdate) {
                    tvProfessionStatus.setText(R.string.str_passed);
                    tvProfessionStatus.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 103) {
                photoCount = data.getStringExtra("count");
                tvPhotoNum.setText(getString(R.string.photo_num, photoCount));
                tvPhotoNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            } else if (requestCode == 104) {
                videoCount = data.getStringExtra("count");
                tvVideoNum.setText(getString(R.string.video_num, videoCount));
                tvVideoNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            } else if (requestCode == 105) {
                if (isUpdate || TextUtils.isEmpty(wechatNumber)) {
                    wechatNumber = data.getStringExtra("wechat");
                    tvWechatNum.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    tvWechatNum.setText(wechatNumber);
                }
                if (isEnterpriseUser && !isUpdate) {
                    setStatusView(tvWechatStatus, "1");
                }
            } else if (requestCode == 100) {
                if (isUpdate || TextUtils.isEmpty(nickname)) {
                    nickname = data.getStringExtra("nickName");
                    tvNickName.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    tvNickName.setText(nickname);
                }
                if (isEnterpriseUser && !isUpdate) {
                    setStatusView(tvNicknameStatus, "1");
                }
            } else if (requestCode == 106) {
                if (isUpdate || TextUtils.isEmpty(textSignature)) {
                    textSignature = data.getStringExtra("textSignature");
                    tvTextSignature.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    tvTextSignature.setText(textSignature);
                }
                if (isEnterpriseUser && !isUpdate) {
                    setStatusView(tvTextSignatureStatus, "1");
                }
            } else if (requestCode == 107) {
                if (isUpdate || TextUtils.isEmpty(voiceSignaturePath)) {
                    voiceSignaturePath = data.getStringExtra("textSignature");
                    voiceSignatureTime = data.getStringExtra("textSignatureTime");
                    tvVoiceSignature.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    tvVoiceSignature.setText(getString(R.string.voice_play_time, voiceSignatureTime));
                }
                if (isEnterpriseUser && !isUpdate) {
                    setStatusView(tvVoiceSignatureStatus, "1");
                }

            } else if (requestCode == 108) {
                if (isUpdate || TextUtils.isEmpty(mobile)) {
                    mobile = data.getStringExtra("mobile");
                    tvMobile.setText(mobile);
                    tvMobile.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                }
            }
        }
    }

    /**
     * In update mode, leaving asks for confirmation through the exit dialog; otherwise the screen
     * simply closes. The system back key is routed here too.
     */
    @OnClick(R.id.title_left_iv)
    public void back() {
        if (isUpdate) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * The dialog is created once and reused. Its ok button runs the same commit as the title-bar
     * button, so a failed validation leaves the user on this screen with a toast. Cancel closes
     * the screen without saving.
     */
    private void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, "您的资料还未提交哦。", true);
            confirmDialog.setCancelText("返回");
            confirmDialog.setOkText("提交");
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    commit();
                }
            });
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Runs validateInfo first and sends nothing if any field is missing. Otherwise it posts the
     * locally held profile with authStatus and isPerfection set to "1" as submitType 3, which
     * leaves the screen on success.
     */
    @OnClick(R.id.right_tv)
    public void commit() {
        if (validateInfo()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("authStatus", "1");
            params.put("isPerfection", "1");
            params.put("nickname", nickname);
            params.put("birthday", birthday);
            params.put("voiceSignature", voiceSignaturePath);
            params.put("voiceSignatureTime", voiceSignatureTime);
            params.put("signature", textSignature);
            params.put("userIcon", avatarUrl);
            params.put("jobs", profession);
            params.put("wxnumber", wechatNumber);
            submitInfo(params, 3);
        }
    }

    /**
     * The checks run in a fixed order, and only the first failure is reported as a single toast.
     * For example, a photoCount of "2" fails the photo check even when every text field is filled,
     * and the video and voice checks are never reached. Photo and video counts must parse to at
     * least 3.
     */
    private boolean validateInfo() {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast(getApplicationContext(), "请输入昵称");
            return false;
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showToast(getApplicationContext(), "请选择您的年龄");
            return false;
        } else if (TextUtils.isEmpty(profession)) {
            ToastUtils.showToast(getApplicationContext(), "请选择您的职业");
            return false;
        } else if (TextUtils.isEmpty(hobby)) {
            ToastUtils.showToast(getApplicationContext(), "请选择您的兴趣");
            return false;
        } else if (TextUtils.isEmpty(wechatNumber)) {
            ToastUtils.showToast(getApplicationContext(), "请填写您的微信");
            return false;
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getApplicationContext(), "请绑定您的手机号码");
            return false;
        } else if (TextUtils.isEmpty(photoCount) || Integer.parseInt(photoCount) < 3) {
            ToastUtils.showToast(getApplicationContext(), "至少上传3张照片");
            return false;
        } else if (TextUtils.isEmpty(videoCount) || Integer.parseInt(videoCount) < 3) {
            ToastUtils.showToast(getApplicationContext(), "至少上传3个视频");
            return false;
        } else if (TextUtils.isEmpty(voiceSignaturePath) || TextUtils.isEmpty(voiceSignatureTime)) {
            ToastUtils.showToast(getApplicationContext(), "请上传您的语音签名");
            return false;
        } else if (TextUtils.isEmpty(textSignature)) {
            ToastUtils.showToast(getApplicationContext(), "请填写您的个性签名");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
