/*
 * Shows another user's profile, picked by the "userId" intent extra, and lets the viewer follow,
 * blacklist, message, video-call, play a voice signature and buy or copy a wechat number. initData
 * creates the shared Gson and starts three separate requests for the profile, photos and videos.
 * Each callback parses the reply and changes the UI only when the response code is "0".
 * bindPersonalInfo stores flags such as attention, blacklisted and wechatBought, and the click
 * handlers later read them to choose an action. Successful follow or blacklist calls flip those
 * flags and post EventBus events. The wechat purchase path reads the cached balance and VIP values
 * from SpUtils, works out a discounted cost, then shows either a buy dialog or a recharge dialog.
 */
package com.talrotro.cn.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.PersonalCenterPhotoAdapter;
import com.talrotro.cn.adapter.PersonalCenterVideoAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.PersonalInfoBean;
import com.talrotro.cn.bean.PhotoBean;
import com.talrotro.cn.bean.VideoBean;
import com.talrotro.cn.bean.WechatBuyBean;
import com.talrotro.cn.bean.event.AttentionEventBean;
import com.talrotro.cn.bean.event.BlackListEventBean;
import com.talrotro.cn.bean.event.OpenVipSuccessEvent;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.dialog.MoreDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.RightSpacingDecoration;
import com.talrotro.cn.utils.SoundPlayer;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.view.MyObservableScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorPersonalCenterActivity extends BaseActivity {

    @BindView(R.id.voice_signature_time_tv)
    TextView tvVoiceSignatureTime;
    @BindView(R.id.like_level_tv)
    TextView tvLikableLevel;
    @BindView(R.id.online_status_tv)
    TextView tvOnlineStatus;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvIdNum;
    @BindView(R.id.video_quote_tv)
    TextView tvVideoQuote;
    @BindView(R.id.age_tv)
    TextView tvAge;
    @BindView(R.id.xinzuo_tv)
    TextView tvXinzuo;
    @BindView(R.id.profession_tv)
    TextView tvProfession;
    @BindView(R.id.hobby_tv)
    TextView tvHobby;
    @BindView(R.id.personal_signature_tv)
    TextView tvSignature;
    @BindView(R.id.add_attention_tv)
    TextView tvAttention;
    @BindView(R.id.wechat_number_tv)
    TextView tvWechatNum;
    @BindView(R.id.personal_signature_label_tv)
    TextView tvSignatureLabel;
    @BindView(R.id.divider_personal_signature)
    View dividerPersonalSignature;
    @BindView(R.id.photo_rv)
    RecyclerView rvPhoto;
    @BindView(R.id.video_rv)
    RecyclerView rvVideo;
    @BindView(R.id.photo_place_holder_view)
    View viewPhotoPlaceHolder;
    @BindView(R.id.personal_video_label_tv)
    TextView tvVideoLabel;
    @BindView(R.id.divider_video)
    View dividerVideo;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.top_img)
    ImageView topImg;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.loud_speaker_img)
    ImageView imgLoudSpeaker;
    @BindView(R.id.my_avatar_iv)
    ImageView imgMyAvatar;
    @BindView(R.id.anchor_avatar_iv)
    ImageView imgAnchorAvatar;
    @BindView(R.id.wechat_layout)
    RelativeLayout rlWechat;
    @BindView(R.id.video_quote_layout)
    RelativeLayout rlVideoQuote;
    @BindView(R.id.likable_level_layout)
    RelativeLayout rlLikableLevel;
    @BindView(R.id.voice_signature_layout)
    RelativeLayout rlVoiceSignature;
    @BindView(R.id.wechat_get_btn)
    Button btnGetWechatNum;
    @BindView(R.id.scroll_view)
    MyObservableScrollView scrollView;
    @BindView(R.id.video_chat_layout)
    RelativeLayout rlVideoChat;

    private PersonalCenterPhotoAdapter photoAdapter;
    private PersonalCenterVideoAdapter videoAdapter;
    /**
     * Id of the profile being viewed. It is sent as visitorUid, attentionUid, blackUid or toUid
     * depending on the request, and passed to other screens as TO_UID.
     */
    private String userId;
    /**
     * Starts as the intent extra so a name can show before the profile loads. It is then replaced
     * by the server nickname, which is what the chat screen receives.
     */
    private String nickName;
    private String wechatNum;
    private String wxPrice;
    /**
     * Viewer's coin balance as a string. It is re-read from SpUtils on every cost check and
     * overwritten by the balance the purchase request returns.
     */
    private String coinNum;
    /**
     * discountTips and discount are set only by getWechatCoinCost and read by both wechat dialogs,
     * so a cost check must run before either dialog is built.
     */
    private String discountTips;
    private float discount;
    /**
     * True once the server reports the number as bought, either through isBuyWx "1" or a
     * successful purchase. It switches the button from buying to copying.
     */
    private boolean wechatBought;
    /**
     * Follow state taken from the profile and updated after each successful add or remove. It
     * decides which request a tap on the follow text sends.
     */
    private boolean attention;
    /**
     * Blacklist state, pushed into MoreDialog every time that dialog opens.
     */
    private boolean blacklisted;
    private MoreDialog moreDialog;
    private Gson gson;
    /**
     * vipDialog and insufficientCoinDialog are built once and reused. wechatBuyDialog and
     * payFailDialog are rebuilt on every show so their messages carry the current figures.
     */
    private MessageDialog vipDialog;
    private MessageDialog insufficientCoinDialog;
    private MessageDialog wechatBuyDialog;
    private MessageDialog payFailDialog;
    private PermissionHelper permissionChecker;
    /**
     * Set in bindPersonalInfo. The playback row is only revealed when both this url and the
     * duration are non-empty.
     */
    private String voiceSignatureUrl;
    private SoundPlayer audioPlayer;
    private AnimationDrawable voiceAnimation;
    private String isVip;
    private String vipLevel;
    /**
     * Read from PreferenceHelper with default "1". The value "0" hides the video chat entry in
     * initView.
     */
    private String versionStatus;
    /**
     * The lists parsed from the server are handed to the adapters as they are, so an adapter
     * position indexes directly into photos or videos when the viewer or player opens.
     */
    private List<PhotoBean> photos;
    private List<VideoBean> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for videoCall, which needs a camera permission check before starting a call.
        permissionChecker = new PermissionHelper(this);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        userId = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickName");
        // Missing preference falls back to "1", which keeps the video chat entry visible.
        versionStatus = PreferenceHelper.getInstance().getString("versionStatus", "1");
    }

    @Override
    public int initContentView() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void initView() {
        // Relies on userId and nickName already having been read by getBundleData.
        super.initView();

        initRecyclerViews();
        tvIdNum.setText(getString(R.string.str_id_number, userId));
        // An empty extra leaves the nickname view with its layout text until the profile arrives.
        if (!TextUtils.isEmpty(nickName)) {
            tvNickName.setText(nickName);
        }
        scrollView.setScrollViewListener(new MyObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(MyObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The header turns opaque once the scroll offset passes 80. At y = 81 the top
                // image is hidden and the background becomes color_feac00; at 80 or less the image
                // returns and the background is "#00000000", whose alpha is zero.
                if (y > 80) {
                    topImg.setVisibility(View.INVISIBLE);
                    topLayout.setBackgroundResource(R.color.color_feac00);
                } else {
                    topImg.setVisibility(View.VISIBLE);
                    topLayout.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
        });
        // Only the exact value "0" hides the entry; any other stored value keeps it.
        if ("0".equals(versionStatus)){
            rlVideoChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The Gson instance must exist before any response arrives, because every callback except
        // buyWechat uses this shared field. That is why it is created before the three loads
        // start.
        gson = new Gson();
        loadUserInfo();
        loadPhotoList();
        loadVideoList();
    }

    private void initRecyclerViews() {
        photoAdapter = new PersonalCenterPhotoAdapter(this);
        // The row starts empty until loadPhotoList supplies data.
        photoAdapter.setNewData((List) null);
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the check-more child view opens the full gallery, which is given this
                // user's id.
                if (R.id.check_more_tv == view.getId()) {
                    Intent intent = new Intent(AnchorPersonalCenterActivity.this,MyPhotoActivity.class);
                    intent.putExtra("TO_UID",userId);
                    startActivity(intent);
                }
            }
        });
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoBean photoBean = (PhotoBean) adapter.getItem(position);
                // A checkStatus of "1" opens the viewer at the tapped index. Any other value, null
                // included, shows the VIP prompt instead.
                if ("1".equals(photoBean.getCheckStatus())){
                    openPhotoViewer(position);
                }else{
                    showOpenVipDialog();
                }
            }
        });

        // Returning false from canScrollHorizontally stops the user from swiping this horizontal
        // row.
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // 10 dp is converted to pixels for the current screen density and used as the right-hand
        // gap between items.
        rvPhoto.addItemDecoration(new RightSpacingDecoration(DensityUtils.getInstance().dp2px(this, 10.0f)));
        rvPhoto.setAdapter(photoAdapter);

        // The video row repeats the photo row's setup: empty start, a check-more child that opens
        // MyVideoActivity, and checkStatus gating on item taps.
        videoAdapter = new PersonalCenterVideoAdapter(this);
        videoAdapter.setNewData((List) null);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.check_more_tv == view.getId()) {
                    Intent intent = new Intent(AnchorPersonalCenterActivity.this,MyVideoActivity.class);
                    intent.putExtra("TO_UID",userId);
                    startActivity(intent);
                }
            }
        });
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoBean videoBean = (VideoBean) adapter.getItem(position);
                // The same gate as for photos: "1" plays the video and anything else shows the VIP
                // prompt.
                if ("1".equals(videoBean.getCheckStatus())){
                    openVideoPlayer(position);
                }else{
                    showOpenVipDialog();
                }
            }
        });

        rvVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        rvVideo.addItemDecoration(new RightSpacingDecoration(DensityUtils.getInstance().dp2px(this, 10.0f)));
        rvVideo.setAdapter(videoAdapter);
    }

    /**
     * Sends the whole photo list and the tapped index. The ArrayList cast holds because Gson fills
     * List-typed fields with ArrayList by default.
     */
    private void openPhotoViewer(int position) {
        Intent intent = new Intent(this,PhotoViewActivity.class);
        intent.putExtra("urls", (ArrayList<PhotoBean>) photos);
        intent.putExtra("position",position);
        startActivity(intent);
    }

    /**
     * Same pattern as openPhotoViewer, using the video list and VideoPlayActivity.
     */
    private void openVideoPlayer(int position){
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("urls", (ArrayList<VideoBean>) videos);
        intent.putExtra("position",position);
        startActivity(intent);
    }

    /**
     * Built on first use and then reused. Its right button opens RechargeActivity on the "tabVip"
     * tab and closes the dialog.
     */
    public void showOpenVipDialog(){
        if (vipDialog == null) {
            vipDialog = new MessageDialog(AnchorPersonalCenterActivity.this, getString(R.string.open_vip_toast), false);
            vipDialog.setRightText(getString(R.string.vip_privilege_text));
            vipDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(AnchorPersonalCenterActivity.this, RechargeActivity.class);
                    i.putExtra("tab", "tabVip");
                    startActivity(i);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    /**
     * Requests the target's profile. Errors are ignored, so the screen keeps the intent nickname
     * and the layout defaults.
     */
    private void loadUserInfo() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("visitorUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<PersonalInfoBean>>() {
                }.getType();
                BaseBean<PersonalInfoBean> personalInfo = gson.fromJson(data.toString(), type);
                String code = personalInfo.getCode();
                PersonalInfoBean infoBean = personalInfo.getData();
                // Both code "0" and non-null data are required. Otherwise nothing is bound and no
                // flag is set.
                if ("0".equals(code) && infoBean != null) {
                    bindPersonalInfo(infoBean);
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, paramsMap, "UserInfo/getInfo");
    }

    /**
     * Replaces the photos field with each successful reply. A non-empty list fills the row and
     * hides the placeholder; a null or empty list clears the row and shows the placeholder.
     * Replies with a code other than "0" change nothing.
     */
    private void loadPhotoList(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("visitorUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseListBean<PhotoBean>>(){}.getType();
                BaseListBean<PhotoBean> photoBeanList = gson.fromJson(data.toString(),type);
                String code = photoBeanList.getCode();
                ListBean<PhotoBean> listBeanListBean = photoBeanList.getData();
                if ("0".equals(code) && listBeanListBean != null){
                    photos = listBeanListBean.getList();
                    if (photos != null && !photos.isEmpty()){
                        photoAdapter.setNewData(photos);
                        viewPhotoPlaceHolder.setVisibility(View.GONE);
                    }else{
                        photoAdapter.setNewData((List) null);
                        viewPhotoPlaceHolder.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, paramsMap, "UserInfo/getPhotoList");
    }

    /**
     * A non-empty list makes the video label and divider visible and fills the row. An empty reply
     * clears the adapter but does not hide the label and divider again if an earlier load showed
     * them.
     */
    private void loadVideoList(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("visitorUid", userId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseListBean<VideoBean>>(){}.getType();
                BaseListBean<VideoBean> videoBeanList = gson.fromJson(data.toString(),type);
                String code = videoBeanList.getCode();
                ListBean<VideoBean> listBeanListBean = videoBeanList.getData();
                if ("0".equals(code) && listBeanListBean != null){
                    videos = listBeanListBean.getList();
                    if (videos != null && !videos.isEmpty()){
                        dividerVideo.setVisibility(View.VISIBLE);
                        tvVideoLabel.setVisibility(View.VISIBLE);
                        videoAdapter.setNewData(videos);
                    }else{
                        videoAdapter.setNewData((List) null);
                    }
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, paramsMap, "UserInfo/getVideoList");
    }

    /**
     * Copies the profile into views and fields. Each optional section is made visible only when
     * its value is present, and no section is hidden again, so a repeated call can only reveal
     * more.
     */
    private void bindPersonalInfo(PersonalInfoBean infoBean) {
        nickName = infoBean.getNickname();
        tvNickName.setText(nickName);
        String workStatus = infoBean.getWorkStatus();
        // workStatus "1", "2" and "3" select the busy, online and offline icon and text. Offline
        // also shows a toast. Any other value leaves the status view as laid out.
        if ("1".equals(workStatus)){
            Drawable drawable= getResources().getDrawable(R.mipmap.personal_center_busy);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set first.
            // The width comes from getMinimumWidth and the height from getIntrinsicHeight.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            tvOnlineStatus.setCompoundDrawables(drawable,null,null,null);
            tvOnlineStatus.setText(R.string.str_busy);
        }else if ("2".equals(workStatus)){
            Drawable drawable= getResources().getDrawable(R.mipmap.personal_center_online);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            tvOnlineStatus.setCompoundDrawables(drawable,null,null,null);
            tvOnlineStatus.setText(R.string.str_online);
        }else if ("3".equals(workStatus)){
            Drawable drawable= getResources().getDrawable(R.mipmap.personal_center_offline);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            tvOnlineStatus.setCompoundDrawables(drawable,null,null,null);
            tvOnlineStatus.setText(R.string.str_offline);
            ToastUtils.showToast(getApplicationContext(),"对方正好刚下线呢，您可以留言悄悄话了哦");
        }

        String videoPrice = infoBean.getVideoPrice();
        // The price row is only shown when a price string is present.
        if (!TextUtils.isEmpty(videoPrice)){
            rlVideoQuote.setVisibility(View.VISIBLE);
            tvVideoQuote.setText(videoPrice);
        }
        String voiceSignatureTime = infoBean.getVoiceSignatureTime();
        voiceSignatureUrl = infoBean.getVoiceSignature();
        // The row needs both a duration and a url, so playVoiceSignature is only reachable when
        // there is something to play.
        if (!TextUtils.isEmpty(voiceSignatureTime) && !TextUtils.isEmpty(voiceSignatureUrl)){
            rlVoiceSignature.setVisibility(View.VISIBLE);
            tvVoiceSignatureTime.setText(getString(R.string.voice_play_time,voiceSignatureTime));
        }
        String intimacy = infoBean.getIntimacy();
        // When an intimacy value exists, the viewer's own avatar from SpUtils "avatar" and the
        // target's icon are loaded next to the level text.
        if (!TextUtils.isEmpty(intimacy)){
            rlLikableLevel.setVisibility(View.VISIBLE);
            HeadImageLoader.loadHeadImage(this, SpUtils.getInstance().getString("avatar", ""), imgMyAvatar);
            HeadImageLoader.loadHeadImage(this, infoBean.getUserIcon(), imgAnchorAvatar);
            tvLikableLevel.setText(getString(R.string.likable_level,intimacy));
        }
        String isWxnumber = infoBean.getIsWxnumber();
        String isBuyWx = infoBean.getIsBuyWx();
        // When isWxnumber is "1", the wechat row is shown and the number and price are kept for
        // the purchase path. isBuyWx "1" shows the real number with the copy label; any other
        // value masks it and sets wechatBought to false.
        if ("1".equals(isWxnumber)){
            rlWechat.setVisibility(View.VISIBLE);
            wechatNum = infoBean.getWxnumber();
            wxPrice = infoBean.getWxPrice();
            if ("1".equals(isBuyWx)){
                tvWechatNum.setText(wechatNum);
                btnGetWechatNum.setText(R.string.str_copy);
                wechatBought = true;
            }else{
                tvWechatNum.setText("*********");
                btnGetWechatNum.setText("获取");
                wechatBought = false;
            }
        }

        String birthday = infoBean.getBirthday();
        String profession = infoBean.getJobs();
        String xinzuo = infoBean.getConstellation();
        String hobby = infoBean.getInterest();
        if (!TextUtils.isEmpty(birthday)){
            // The birthday string is parsed as a long and handed to DateUtils.formatDate, whose
            // result fills the age view.
            tvAge.setText(DateUtils.formatDate(Long.parseLong(birthday)));
        }
        if (!TextUtils.isEmpty(profession)){
            tvProfession.setText(profession);
        }
        if (!TextUtils.isEmpty(xinzuo)){
            tvXinzuo.setText(xinzuo);
        }
        if (!TextUtils.isEmpty(hobby)){
            tvHobby.setText(hobby);
        }
        String personalSignature = infoBean.getSignature();
        // The divider, label and text are shown together, only when a signature exists.
        if (!TextUtils.isEmpty(personalSignature)){
            dividerPersonalSignature.setVisibility(View.VISIBLE);
            tvSignatureLabel.setVisibility(View.VISIBLE);
            tvSignature.setVisibility(View.VISIBLE);
            tvSignature.setText(infoBean.getSignature());
        }

        // Only "1" counts as blacklisted or followed; any other value, null included, means not.
        blacklisted = "1".equals(infoBean.getBlackStatus());
        String isAttention = infoBean.getIsAttention();
        if ("1".equals(isAttention)){
            tvAttention.setText(R.string.cancel_attention);
            attention = true;
        }else{
            tvAttention.setText(R.string.add_attention);
            attention = false;
        }
    }

    /**
     * Already bought means copy. Otherwise the cost is the price after discount minus the balance,
     * cut to an int. Zero or below opens the buy dialog, and a positive value opens the pay-fail
     * dialog. Example: wxPrice "100", a discount of 0.8 and coinNum "50" give 80 - 50 = 30, so
     * pay-fail; coinNum "90" gives -10, so buy.
     */
    @OnClick(R.id.wechat_get_btn)
    public void unlockOrCopyWechat(){
        if (wechatBought){
            copyWechatNumber();
        }else{
            if (getWechatCoinCost() <= 0){
                showBuyWechatDialog();
            }else{
                showPayFailDialog();
            }
        }
    }

    /**
     * Has side effects. It refreshes coinNum, isVip and vipLevel from SpUtils and sets discount
     * and discountTips for the dialogs. A VIP with vipLevel "1" uses the golden discount key and
     * any other VIP level the silver key, both defaulting to "1.0". Non-VIPs pay full price and
     * get a fixed tip text.
     */
    private int getWechatCoinCost(){
        coinNum = SpUtils.getInstance().getString("coinNum","");
        isVip = SpUtils.getInstance().getString("isVip","");
        vipLevel = SpUtils.getInstance().getString("vipLevel","");
        if ("1".equals(isVip)){
            if ("1".equals(vipLevel)){
                discount = Float.parseFloat(PreferenceHelper.getInstance().getString("goldenVipBuyWxDiscount", "1.0"));
                discountTips = getString(R.string.wx_coin_discount_tips,wxPrice,"黄金");
            }else{
                discount = Float.parseFloat(PreferenceHelper.getInstance().getString("silverVipBuyWxDiscount", "1.0"));
                discountTips = getString(R.string.wx_coin_discount_tips,wxPrice,"白银");
            }
        }else{
            discount = 1.0f;
            discountTips = "会员尊享折扣优惠";
        }
        // The int cast truncates toward zero, so a shortfall under one coin counts as affordable:
        // 80.5 - 80 = 0.5 becomes 0, which leads to the buy dialog.
        return (int) ((Float.parseFloat(wxPrice) * discount) - Float.parseFloat(coinNum));
    }

    /**
     * Puts the stored number on the system clipboard as plain text and confirms with a toast.
     */
    private void copyWechatNumber(){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("Label",wechatNum);
        cm.setPrimaryClip(clipData);
        ToastUtils.showToast(getApplicationContext(),R.string.wechat_copy_success_toast);
    }

    private void showBuyWechatDialog(){
        // The shown price is the discounted price cut to an int, for example 100 × 0.8 gives "80".
        // It uses the discount from the getWechatCoinCost call that ran just before.
        String message = getString(R.string.buy_wechat_tips, String.valueOf((int) (Float.parseFloat(wxPrice) * discount)));
        wechatBuyDialog = new MessageDialog(this,message,true);
        wechatBuyDialog.setTips(discountTips);
        wechatBuyDialog.setLeftText("放弃");
        wechatBuyDialog.setRightText("查看");
        wechatBuyDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before buyWechat shows its loading dialog.
                wechatBuyDialog.dismiss();
                buyWechat();
            }
        });
        wechatBuyDialog.show();
    }

    private void showPayFailDialog(){
        // Calls getWechatCoinCost again, so the message shows the shortfall from the balance now
        // in SpUtils. This includes a balance buyWechat has just saved.
        String message = getString(R.string.buy_wechat_fail_tips,getWechatCoinCost());
        payFailDialog = new MessageDialog(this,message,true);
        payFailDialog.setTips(discountTips);
        payFailDialog.setLeftText("下一次");
        payFailDialog.setRightText("充值");
        payFailDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFailDialog.dismiss();
                openRecharge();
            }
        });
        payFailDialog.show();
    }

    /**
     * Sends the purchase request and shows a loading dialog that both callbacks hide. Code "0"
     * reveals the number, switches to copy and saves the returned balance. Code "2008" saves the
     * balance and opens the pay-fail dialog. Any other code shows the server message.
     */
    private void buyWechat(){
        showLoadingDialog();
        HashMap<String, Object> signatureMap = new HashMap<>();
        signatureMap.put("visitorUid", userId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                // This callback parses with a new local Gson rather than the shared field.
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<WechatBuyBean>>(){}.getType();
                BaseBean<WechatBuyBean> wechatBuyBean = gson.fromJson((String) data,type);
                if ("0".equals(wechatBuyBean.getCode())){
                    wechatNum = wechatBuyBean.getData().getWxnumber();
                    tvWechatNum.setText(wechatNum);
                    btnGetWechatNum.setText(R.string.str_copy);
                    wechatBought = true;

                    coinNum = wechatBuyBean.getData().getUserCoin();
                    // An empty balance is not saved, so SpUtils keeps its previous coinNum.
                    if (!TextUtils.isEmpty(coinNum)){
                        SpUtils.getInstance().putString("coinNum",coinNum);
                    }
                }else if ("2008".equals(wechatBuyBean.getCode())){
                    coinNum = wechatBuyBean.getData().getUserCoin();
                    if (!TextUtils.isEmpty(coinNum)){
                        SpUtils.getInstance().putString("coinNum",coinNum);
                    }
                    // The balance is stored first so the pay-fail dialog computes its shortfall
                    // from the server's figure.
                    showPayFailDialog();
                }else{
                    ToastUtils.showToast(getApplicationContext(),wechatBuyBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
            }
        },signatureMap,"Recharge/bayWx");
    }

    private void openRecharge() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    /**
     * The first tap creates the player, its completion listener and the animated background; later
     * taps reuse them. Stopping before playing makes a repeated tap restart from the beginning.
     */
    @OnClick(R.id.voice_signature_layout)
    public void playVoiceSignature(){
        if (audioPlayer == null){
            audioPlayer = new SoundPlayer();
            audioPlayer.setListener(new SoundPlayer.PlayListener() {
                @Override
                public void onComplete() {
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                        // After playback the animation stops and rests on frame index 1.
                        voiceAnimation.selectDrawable(1);
                    }
                }
            });
            imgLoudSpeaker.setBackgroundResource(R.drawable.voice_signature_play_animation);
            // The AnimationDrawable is taken from the background just assigned, so this cast
            // depends on that resource being an animation list.
            voiceAnimation = (AnimationDrawable) imgLoudSpeaker.getBackground();
        }
        audioPlayer.stop();
        audioPlayer.playFromPath(voiceSignatureUrl);
        voiceAnimation.start();
    }

    @OnClick(R.id.video_chat_layout)
    public void videoCall() {
        // launchVideoCall runs only once camera permission is granted; a denial does nothing.
        permissionChecker.requestCameraPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                launchVideoCall();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Code "0" needs no further step here. Code "2008" opens the insufficient-coin dialog, and
     * other codes show the server message. The loading dialog is hidden in both callbacks.
     */
    private void launchVideoCall() {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", userId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {

                } else if ("2008".equals(baseBean.getCode())) {
                    showInsufficientCoinDialog();
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
            }
        }, params, "Call/launchCall");
    }

    /**
     * Built once and reused. The left button gets a white-on-colour style and opens
     * WebViewActivity with a page address carrying the viewer's own userId from SpUtils. The right
     * button dismisses the dialog and opens recharge.
     */
    private void showInsufficientCoinDialog() {
        if (insufficientCoinDialog == null) {
            insufficientCoinDialog = new MessageDialog(AnchorPersonalCenterActivity.this, "余额不足，不能发起视频通话哦",
                    true);
            insufficientCoinDialog.setLeftText("去赚钱");
            insufficientCoinDialog.setRightText("去充值");
            insufficientCoinDialog.setLeftStyle(R.color.color_ffffff, R.drawable.solid_feac00_corner_6_bg);
            insufficientCoinDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = SpUtils.getInstance().getString("userId", "");
                    Intent intent2 = new Intent(AnchorPersonalCenterActivity.this, WebViewActivity.class);
                    intent2.putExtra("title", "分享有礼");
                    intent2.putExtra("paramsUrl", "http://share.example/active/tg/usershare.html?uid=" + uid + "&type=share");
                    startActivity(intent2);
                }
            });
            insufficientCoinDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insufficientCoinDialog.dismiss();
                    openRecharge();
                }
            });
        }

        insufficientCoinDialog.show();
    }

    @OnClick(R.id.back_img)
    public void back(){
        finish();
    }

    @OnClick(R.id.more_img)
    public void showMoreDialog(){
        // The dialog is cached, but the blacklist state is passed in on each open so its option
        // matches the latest server result.
        if (moreDialog == null) {
            moreDialog = new MoreDialog(this);
            moreDialog.setListener(new MoreDialog.MoreActionListener() {
                @Override
                public void onComplain() {
                    Intent intent = new Intent(AnchorPersonalCenterActivity.this,ComplainActivity.class);
                    intent.putExtra("TO_UID",userId);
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
        moreDialog.setBlacklisted(blacklisted);
        moreDialog.show();
    }

    /**
     * On code "0" this sets blacklisted, shows a toast and posts a BlackListEventBean. Other codes
     * show the server message. Network errors are ignored, so blacklisted stays unchanged.
     */
    private void addToBlacklist(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("blackUid", userId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    blacklisted = true;
                    ToastUtils.showToast(getApplicationContext(),"已拉黑");
                    postBlackListEvent();
                }else{
                    ToastUtils.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, paramsMap, "Blacklist/addBlacklist");
    }

    /**
     * Mirror of addToBlacklist. On code "0" it clears blacklisted and posts the same event type.
     */
    private void removeFromBlacklist(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("blackUid", userId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    blacklisted = false;
                    ToastUtils.showToast(getApplicationContext(),"移除黑名单成功");
                    postBlackListEvent();
                }else{
                    ToastUtils.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, paramsMap, "Blacklist/removeBlack");
    }

    @OnClick(R.id.add_attention_tv)
    public void addOrCancelAttention(){
        // The flag from the profile or from the last successful call decides the direction, so a
        // failed request leaves the next tap repeating the same action.
        if (attention){
            removeAttention();
        }else{
            addAttention();
        }
    }

    @OnClick(R.id.leave_message_tv)
    public void sendMessagChat() {
        Intent intent = new Intent(this, MessageChatActivity.class);
        // Sends the current nickname, which is the server value once the profile has loaded.
        intent.putExtra("nickName", nickName);
        intent.putExtra("TO_UID", userId);
        startActivity(intent);
    }

    /**
     * On code "0" this resets the label, clears attention and posts a false event. Other codes
     * show the server message, and network errors show the cancel-failure toast.
     */
    private void removeAttention(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("attentionUid", userId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    ToastUtils.showToast(getApplicationContext(),R.string.cancel_attention_success);
                    tvAttention.setText(R.string.add_attention);
                    attention = false;
                    postAttentionEvent(false);
                }else{
                    ToastUtils.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.showToast(getApplicationContext(),R.string.cancel_attention_fail);
            }
        }, paramsMap, "Attention/remove");
    }

    /**
     * Posts the new follow state on the default EventBus for any subscriber.
     */
    private void postAttentionEvent(boolean attention){
        AttentionEventBean eventBean = new AttentionEventBean();
        eventBean.setHasAttention(attention);
        EventBus.getDefault().post(eventBean);
    }

    private void postBlackListEvent(){
        BlackListEventBean listEventBean = new BlackListEventBean();
        // The code is always "0" because this is only called after a successful blacklist change.
        listEventBean.setCode("0");
        EventBus.getDefault().post(listEventBean);
    }

    /**
     * Mirror of removeAttention. On code "0" it sets the cancel label, sets attention and posts a
     * true event.
     */
    private void addAttention(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("attentionUid", userId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    ToastUtils.showToast(getApplicationContext(),R.string.add_attention_success);
                    tvAttention.setText(R.string.cancel_attention);
                    attention = true;
                    postAttentionEvent(true);
                }else{
                    ToastUtils.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.showToast(getApplicationContext(),R.string.add_attention_fail);
            }
        }, paramsMap, "Attention/add");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and drops the reference, and stops the player so audio does not
        // carry on after the screen closes. audioPlayer itself is kept, not cleared.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Runs on the main thread when an OpenVipSuccessEvent is delivered. It reloads both media
     * lists so their checkStatus values come fresh from the server; the profile is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(OpenVipSuccessEvent event) {
        loadPhotoList();
        loadVideoList();
    }
}
