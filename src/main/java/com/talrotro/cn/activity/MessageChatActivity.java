/*
 * Runs a one-to-one private chat screen, either with a peer user or, when no peer id is passed,
 * with the customer service account. getBundleData resolves the peer id and the user's role,
 * onCreate builds the permission, upload, gift and recorder helpers, initView wires the list and
 * input, and initData fetches the first page plus, for a normal peer, the tips and reply status.
 * Outgoing text, voice, image, greeting and gift requests go to the server. Messages enter
 * messageList through paged loads or through the EventBus subscriber receiveMessage, and
 * messageList is the list the adapter renders. Anchors start with input locked and unlock it
 * through replyStatus, which checkReply, sendGreeting and receiveMessage all update.
 */
package com.talrotro.cn.activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.ChatMessageAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.CheckReplyBean;
import com.talrotro.cn.bean.CoinBean;
import com.talrotro.cn.bean.DiamondChargeBean;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.bean.GiftMessageBean;
import com.talrotro.cn.bean.GiftPopBean;
import com.talrotro.cn.bean.GreetMsgBean;
import com.talrotro.cn.bean.MessageChatListBean;
import com.talrotro.cn.bean.MessageSocketBean;
import com.talrotro.cn.bean.MsgChatTipsBean;
import com.talrotro.cn.bean.NoticeBean;
import com.talrotro.cn.bean.event.UpdateMsgCountEvent;
import com.talrotro.cn.callback.RequestCallback;
import com.talrotro.cn.dialog.AnchorGreetingDialog;
import com.talrotro.cn.dialog.ChargeDialog;
import com.talrotro.cn.dialog.GiftSendDialog;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.dialog.MessageOperateDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.KeyboardHeightObserver;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ContentViewHelper;
import com.talrotro.cn.utils.SoundPlayer;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.GiftController;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.PhotoPicker;
import com.talrotro.cn.utils.OssUploader;
import com.talrotro.cn.utils.VoiceRecorder;
import com.talrotro.cn.view.NoticeRecyclerViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私信聊天
 */
public class MessageChatActivity extends BaseActivity {

    /**
     * ButterKnife injects these view fields from the ids in the layout that initContentView
     * returns. The handlers below dereference them without null checks, so binding has to happen
     * before any of them runs.
     */
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    /**
     * Handed to giftPanel.bindItemView in onCreate as the target image for gift animations.
     */
    @BindView(R.id.gift_img)
    ImageView imgLargeGift;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.message_input_edt)
    EditText edtMessageInput;
    @BindView(R.id.nick_name_tv)
    TextView tvNickname;
    @BindView(R.id.record_img)
    ImageView imgRecord;
    @BindView(R.id.voice_volume_img)
    ImageView imgVolume;
    @BindView(R.id.voice_send_img)
    ImageView imgVoiceSend;
    @BindView(R.id.take_photo_img)
    ImageView imgTakePhoto;
    @BindView(R.id.send_video_img)
    ImageView imgSendVideo;
    @BindView(R.id.send_gift_img)
    ImageView imgSendGift;
    @BindView(R.id.more_img)
    ImageView imgMore;
    @BindView(R.id.bottom_more_layout)
    LinearLayout bottomMoreLayout;
    /**
     * Shows the role-specific msgTips text. showNotice hides it again after six seconds.
     */
    @BindView(R.id.notice_rv_layout)
    NoticeRecyclerViewLayout noticeRecyclerViewLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.keyboard_img)
    ImageView imgKeyboard;
    @BindView(R.id.message_send_img)
    ImageView imgMsgSend;
    @BindView(R.id.send_more_img)
    ImageView imgSendMore;
    @BindView(R.id.send_pic_img)
    ImageView imgSendPicture;
    @BindView(R.id.send_voice_tv)
    TextView tvSendVoice;
    /**
     * Overlay shown while the voice button is held. It carries the cancel hint, the countdown text
     * and the too-short warning.
     */
    @BindView(R.id.record_tips_layout)
    RelativeLayout rlRecordTips;
    @BindView(R.id.record_tips_tv)
    TextView tvRecordTips;
    /**
     * Tip strip filled by loadMsgTips. closeTips hides it and reports the closure to the server.
     */
    @BindView(R.id.tips_layout)
    LinearLayout llTips;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.close_tips_tv)
    TextView tvTipsClose;

    /**
     * Filled from the first page response when the server sends a non-empty isTop. It picks
     * between addToTop and removeFromTop and sets the operate dialog label.
     */
    private boolean isTop;//是否聊天置顶
    /**
     * Peer id sent with every request and used to filter EventBus events. With no TO_UID extra it
     * holds the stored customer service id, which is "" if none is stored.
     */
    private String toUid;
    private String nickName;
    /**
     * Created in initData. Every response callback that parses with this field relies on initData
     * having run first.
     */
    private Gson gson;
    //是否是客服聊天
    private boolean isCustomerService;
    //当前用户id
    private String currentUserId;
    //当前用户类型
    private boolean isAnchor;
    /**
     * Stored role code. Only "2" makes isAnchor true, and a missing value defaults to "1".
     */
    private String userType;
    //回复状态
    private String replyStatus;
    private PermissionHelper permissionHelper;
    /**
     * Used for both image and voice uploads. Both paths turn the callback string into a URL with
     * getPictureUrl.
     */
    private OssUploader imageUploader;
    private String uploadedImageUrl;
    /**
     * Zero means not read yet. onActivityResult fills both values lazily the first time a captured
     * photo comes back.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept current by the keyboard observer. The panel toggles read it to decide whether to close
     * the soft keyboard first.
     */
    private boolean isKeyboardVisible = false;//输入法键盘是否可见，初始隐藏
    private MessageDialog chargeTipDialog;
    private GiftController giftPanel;
    private ChargeDialog chargeDialog;
    /**
     * Cached by the first successful loadCoinList, so showChargeDialog needs only one request per
     * screen.
     */
    private List<DiamondChargeBean.ListBean> diamondChargeList;
    private CountDownTimer noticeTimer;
    /**
     * Created during field initialisation on the main thread, so it runs hideTipsTask on the main
     * looper.
     */
    private Handler handler = new Handler();//定时器处理者
    private HideRecordTipsTask hideTipsTask;
    private CountDownTimer recordTimer;
    private AnimationDrawable voiceAnimation;
    private String msgTips;
    private String versionStatus;
    private MessageOperateDialog operateDialog;
    private GiftSendDialog giftSendDialog;
    /**
     * The same list instance is handed to messageAdapter, so any change here must be followed by a
     * notify call. It is ordered oldest first: older pages are inserted at index 0 and live
     * messages are appended.
     */
    private List<MessageSocketBean> messageList = new ArrayList<>();
    private ChatMessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private boolean isRefreshing;
    /**
     * Page size sent with every getPrivate request.
     */
    private int pageSize = 20;
    /**
     * Paging cursor. The first request sends "0", and each successful page replaces it with the
     * server's requestId so the next pull fetches older messages.
     */
    private String requestId = "0";
    private VoiceRecorder audioRecorder;
    /**
     * Whole seconds of the current recording, truncated. For example, 50,400 ms from the recorder
     * becomes 50, which triggers the countdown.
     */
    private long recordDuration;
    private String recordedFilePath;
    private String uploadedVoiceUrl;
    private SoundPlayer voicePlayer;
    /**
     * Voice id of the last message started from a different bubble. Tapping the same id again
     * toggles stop and replay instead of starting a new voice.
     */
    private String playingVoiceId;
    /**
     * The message that was tapped before the current tap. It is assigned after playVoiceMessage
     * returns, so while switching voices it still points at the previous bubble.
     */
    private MessageSocketBean playingMessage;
    /**
     * Bubble whose animation is turned on for the current tap and off by the player's completion
     * listener.
     */
    private MessageSocketBean currentVoiceMessage;
    private AnchorGreetingDialog greetingDialog;
    /**
     * Handles bubble events from the adapter: voice playback, image preview, avatar navigation and
     * the video shortcut.
     */
    private ChatMessageAdapter.ChatItemListener adapterListener = new ChatMessageAdapter.ChatItemListener() {
        @Override
        public void onVoiceClick(MessageSocketBean msgBean, String voiceId) {
            // Marks the message read locally so the adapter redraws it right away. The server is
            // told only when a different voice starts.
            msgBean.setReaded(true);
            currentVoiceMessage = msgBean;
            // The player is created lazily, so it has to exist before playVoiceMessage uses it.
            initVoicePlayer();
            playVoiceMessage(msgBean, voiceId);
            messageAdapter.notifyDataSetChanged();
            playingMessage = msgBean;
        }

        @Override
        public void onImageClick(ImageView imgPic, String picUrl) {
            Intent it = new Intent(MessageChatActivity.this, BigPictureActivity.class);
            it.putExtra("urls", picUrl);
            // Shared-element transitions need API 21 or higher. The name "share" has to match the
            // transition name on the picture screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(MessageChatActivity.this, imgPic, "share").toBundle();
                startActivity(it, bundle);
            } else {
                startActivity(it);
            }
        }

        @Override
        public void onAvatarClick() {
            Intent userIntent = new Intent();
            // Tapping your own avatar, or any avatar when toUid is null, does nothing. Anchors
            // open the member page; everyone else opens the anchor page.
            if (toUid != null && !toUid.equals(currentUserId)) {
                if (isAnchor) {//主播查看会员
                    userIntent.setClass(MessageChatActivity.this, UserPersonalCenterActivity.class);
                } else {//会员查看主播
                    userIntent.setClass(MessageChatActivity.this, AnchorPersonalCenterActivity.class);
                }
                userIntent.putExtra("userId", toUid);
                userIntent.putExtra("nickName", nickName);
                startActivity(userIntent);
            }
        }

        @Override
        public void onVideoClick() {
            videoChat();
        }
    };
    /**
     * Swaps the send button and the more button by text length. Any character, including a space,
     * shows send; an empty field shows more.
     */
    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            int length = charSequence.length();
            if (length == 0) {
                imgSendMore.setVisibility(View.VISIBLE);
                imgMsgSend.setVisibility(View.GONE);
            } else {
                imgSendMore.setVisibility(View.GONE);
                imgMsgSend.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    /**
     * 相册选择图片回调，逐张上传发送
     */
    private PhotoPicker.ImageCallback galleryCallback = new PhotoPicker.ImageCallback() {
        @Override
        public void onImageSelected(ImageMultipleResultEvent imgConfig) {
            List<MediaBean> mediaBeanList = imgConfig.getResult();
            int size = mediaBeanList.size();
            for (int i = 0; i < size; i++) {
                MediaBean item = mediaBeanList.get(i);
                String mediaPath = "";
                if (imgConfig.isOriginal()) {
                    mediaPath = item.getOriginalPath();
                } else {
                    mediaPath = item.getThumbnailBigPath();
                }
                uploadImage(mediaPath, item.getWidth(), item.getHeight());
            }
        }
    };
    /**
     * Greeting choices built by checkReply, with the first one preselected. The same list is
     * handed to the greeting dialog every time it opens.
     */
    private List<GreetMsgBean> greetList = new ArrayList<>();
    /**
     * Set by ACTION_MOVE when the finger leaves the cancel zone. It stops volume and countdown
     * updates and makes the release discard the recording.
     */
    private boolean isCancelingRecord = false;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        currentUserId = SpUtils.getInstance().getString("userId", "");
        nickName = getIntent().getStringExtra("nickName");
        String toUserId = getIntent().getStringExtra("TO_UID");
        toUid = toUserId;
        // A missing or empty TO_UID turns the screen into a customer service chat and swaps in the
        // stored service id.
        if (TextUtils.isEmpty(toUserId)) {//没有传接收方，则认为是客服聊天
            isCustomerService = true;
            toUid = PreferenceHelper.getInstance().getString("customerServiceId", "");
        }

        userType = SpUtils.getInstance().getString("userType", "1");
        isAnchor = "2".equals(userType);
        if (isAnchor) {
            // Anchors and members read different stored tip keys. An empty result makes showNotice
            // do nothing.
            msgTips = PreferenceHelper.getInstance().getString("anchorMsgTips", "");
        } else {
            msgTips = PreferenceHelper.getInstance().getString("normalMsgTips", "");
        }
        // Defaults to "1". Only "0" hides the video call button in initView.
        versionStatus = PreferenceHelper.getInstance().getString("versionStatus", "1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this);
        imageUploader = new OssUploader();
        // The gift panel is bound to the resolved toUid. When the gift dialog is dismissed, it
        // opens the charge dialog through the listener below.
        giftPanel = new GiftController(MessageChatActivity.this, "", toUid);
        giftPanel.setListener(new GiftController.GiftDialogListener() {
            @Override
            public void onDismiss() {
                showChargeDialog();
            }
        });
        giftPanel.bindItemView(null, imgLargeGift);
        // Loaded early because receiveMessage and showGiftSendPop look gifts up by id in
        // giftPanel.getGifts(), and they find nothing until this list has arrived.
        giftPanel.loadGiftList();
        initAudioRecorder();
        registerKeyboardListener();
    }

    //注册键盘监听
    private void registerKeyboardListener() {
        KeyboardHeightObserver.register(this, new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Hides the more panel whenever the keyboard appears so the two are never open
                // together.
                bottomMoreLayout.setVisibility(View.GONE);
                isKeyboardVisible = true;
            }

            @Override
            public void onKeyboardHidden(int height) {
                isKeyboardVisible = false;
            }
        });
    }

    //录音相关初始化
    private void initAudioRecorder() {
        // Recordings go into an "audio" folder under the app cache directory.
        String audioPath = getCacheDir().getAbsolutePath() + File.separator + "audio";
        audioRecorder = new VoiceRecorder(audioPath);
        audioRecorder.setListener(new VoiceRecorder.RecordListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onAmplitude(double db, long duration) {
                // Converts milliseconds to whole seconds by integer division, so 59,999 becomes
                // 59.
                recordDuration = duration / 1000;
                // While the cancel gesture is active, the cancel icon set in ACTION_MOVE must not
                // be overwritten by volume levels.
                if (!isCancelingRecord) {
                    if (isAnchor) {
                        setAnchorVolumeIcon(db);
                    } else {
                        setVolumeIcon(db);
                    }
                }
                // Runs on every amplitude callback, but startRecordCountdown only acts in the
                // second where recordDuration equals 50.
                startRecordCountdown();
            }

            @Override
            public void onDiscard() {

            }

            @Override
            public void onRecordFinished(String filePath) {
                // Keeps the finished file path for uploadVoice, which uploads it and then sends
                // the voice message.
                recordedFilePath = filePath;
                uploadVoice();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    //录制倒计时
    private void startRecordCountdown() {
        // The countdown starts at second 50 and lasts 10 seconds with one-second ticks, which caps
        // recordings near 60 seconds. For example, a tick with 7,300 ms left shows 7 seconds,
        // because of the (int) cast.
        if (recordDuration == 50) {
            if (recordTimer == null) {
                // Created once and restarted on later recordings. The ACTION_UP branch cancels it
                // when the finger lifts early.
                recordTimer = new CountDownTimer(10 * 1000, 1000) {
                    @Override
                    public void onTick(long remainTime) {
                        if (!isCancelingRecord) {
                            tvRecordTips.setText("还可以说" + (int) (remainTime / 1000) + "秒");
                        }
                    }

                    @Override
                    public void onFinish() {
                        //时间到了，录制完成
                        rlRecordTips.setVisibility(View.GONE);
                        // When the ten seconds run out, recording stops as if the finger had
                        // lifted, and the overlay is hidden.
                        audioRecorder.stopRecording();
                        // Clearing the flag lets ACTION_MOVE restore the default hint text again.
                        isRecordCountdownActive = false;
                    }
                };
            }
            // While this flag is set, ACTION_MOVE leaves the countdown text in place.
            isRecordCountdownActive = true;
            recordTimer.start();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_message_chat;
    }

    @Override
    public void initData() {
        super.initData();
        gson = new Gson();
        // The loading dialog is closed by both the success and the error callbacks of
        // loadMessages.
        showLoadingDialog();
        loadMessages();
        // The chat tips and the anchor reply check apply only to peer chats, not to customer
        // service.
        if (!isCustomerService) {
            loadMsgTips();
            checkReply();
        }
    }

    @Override
    public void initView() {
        super.initView();
        ContentViewHelper.attach(findViewById(android.R.id.content));
        // Customer service chats hide photo, video, gift, more and notice. The fixed title is
        // still replaced below if a nickName was passed.
        if (isCustomerService) {
            tvNickname.setText("在线客服");
            imgTakePhoto.setVisibility(View.INVISIBLE);
            imgSendVideo.setVisibility(View.INVISIBLE);
            imgSendGift.setVisibility(View.INVISIBLE);
            imgMore.setVisibility(View.GONE);
            noticeRecyclerViewLayout.setVisibility(View.GONE);
        } else {
            showNotice();
            if (isAnchor) {//主播
                //主播先禁用输入，等回复状态确定后再启用
                setInputEnabled(false);
            }
        }
        if (isAnchor) {
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        } else {
            titleBar.setBackgroundResource(R.color.color_feac00);
        }
        if (!TextUtils.isEmpty(nickName)) {
            tvNickname.setText(nickName);
        }
        edtMessageInput.addTextChangedListener(inputTextWatcher);
        // A pull loads the next older page with the current requestId. isRefreshing tells the
        // callback to keep the scroll position and not to fetch feedback questions.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                loadMessages();
            }
        });
        // The adapter shares messageList by reference, which is why later code mutates the list
        // and then calls notifyDataSetChanged.
        messageAdapter = new ChatMessageAdapter(this, messageList);
        messageAdapter.setListener(adapterListener);
        recyclerView.setAdapter(messageAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //处理是否可见视频呼叫入口
        if ("0".equals(versionStatus)) {
            imgSendVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Locks or unlocks the voice toggle, the more button and keyboard focus of the text field.
     * With focus off, no text can be typed, so the send button never appears.
     */
    private void setInputEnabled(boolean isEnabled) {
        //设置输入框是否可编辑
        imgVoiceSend.setEnabled(isEnabled);
        edtMessageInput.setCursorVisible(isEnabled);
        edtMessageInput.setFocusable(isEnabled);
        edtMessageInput.setFocusableInTouchMode(isEnabled);
        imgSendMore.setEnabled(isEnabled);
    }

    /**
     * 播放语音
     *
     * @param msgBean
     * @param voiceId
     */
    private void playVoiceMessage(MessageSocketBean msgBean, String voiceId) {
        // Same voice id as last time: stop if it is playing, otherwise play it again. A different
        // id stops the current one, plays the new one and reports it read.
        if (voiceId.equals(playingVoiceId)) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
                // On the same-id path, playingMessage was set to this bubble by the previous tap,
                // so this turns off the animation of the bubble being stopped.
                playingMessage.setPlayVoiceAnimation(false);
            } else {
                currentVoiceMessage.setPlayVoiceAnimation(true);
                voicePlayer.playFromPath(voiceId);
            }
        } else {
            if (playingMessage != null) {
                playingMessage.setPlayVoiceAnimation(false);
            }
            currentVoiceMessage.setPlayVoiceAnimation(true);
            voicePlayer.stop();
            voicePlayer.playFromPath(voiceId);
            // The read report is sent only the first time a voice is started, not on replays of
            // the same id.
            markVoiceRead(msgBean.getData().getId());
            playingVoiceId = voiceId;  //缓存当前播放语音id
        }
    }

    private void initVoicePlayer() {
        // Built once. The completion listener turns off the current bubble's animation and redraws
        // the list.
        if (voicePlayer == null) {
            voicePlayer = new SoundPlayer();
            voicePlayer.setListener(new SoundPlayer.PlayListener() {
                @Override
                public void onComplete() {
                    currentVoiceMessage.setPlayVoiceAnimation(false);
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 标记语音已阅读
     *
     * @param msgId
     */
    private void markVoiceRead(String msgId) {
        // Tells the server a voice message was heard. The response is ignored, and a failure only
        // leaves the server state unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/readVoice");
    }

    private void showNotice() {
        // With no tip text the method returns early and the notice layout keeps its current
        // visibility.
        if (TextUtils.isEmpty(msgTips)) return;
        NoticeBean.ItemBean item = new NoticeBean.ItemBean();
        item.setContent(msgTips);
        List<NoticeBean.ItemBean> list = new ArrayList<>();
        list.add(item);
        noticeRecyclerViewLayout.setNotices(list, false);
        noticeRecyclerViewLayout.setVisibility(View.VISIBLE);
        // The six-second timer is created once. Calling start again restarts the full six seconds.
        if (noticeTimer == null) {
            noticeTimer = new CountDownTimer(6 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    noticeRecyclerViewLayout.setVisibility(View.GONE);
                }
            };
        }
        noticeTimer.start();
    }

    /**
     * 查看是否发送过招呼语，主播进入页面，若需打招呼，则显示：打个招呼吧，
     * 若在等待回复，则显示：等待对方回复
     */
    private void checkReply() {
        // Only anchors are checked. The result decides the hint text, whether the greeting dialog
        // opens and whether input unlocks.
        if (isAnchor) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("toUid", toUid);
            ResponseCallback responseCallback = new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    Type dataType = new TypeToken<BaseBean<CheckReplyBean>>() {
                    }.getType();
                    BaseBean<CheckReplyBean> baseBean = gson.fromJson(object.toString(), dataType);
                    String code = baseBean.getCode();
                    if ("0".equals(code) && baseBean.getData() != null) {
                        CheckReplyBean data = baseBean.getData();
                        replyStatus = data.getIsReply();
                        // Status "1": each greeting string from the server becomes a selectable
                        // item, the first one preselected, and the dialog opens only if at least
                        // one greeting came back.
                        if ("1".equals(replyStatus)) {
                            edtMessageInput.setHint("打个招呼吧");
                            List<String> messageList = data.getGreetList();
                            if (messageList != null && !messageList.isEmpty()) {
                                int size = messageList.size();
                                for (int i = 0; i < size; i++) {
                                    String message = messageList.get(i);
                                    GreetMsgBean item = new GreetMsgBean();
                                    item.setMsg(message);
                                    if (i == 0) {
                                        item.setSelect(true);
                                    }
                                    greetList.add(item);
                                }
                                showGreetingDialog();
                            }
                        } else if ("2".equals(replyStatus)) {
                            edtMessageInput.setHint("等待对方回复");
                        } else {
                            //可以正常聊天
                            edtMessageInput.setHint("请输入消息…");
                            // Any other status means normal chat, so the lock set in initView is
                            // lifted.
                            setInputEnabled(true);
                        }
                    }
                }

                @Override
                public void onError(Object error) {

                }
            };
            ApiManager.getInstance().post(responseCallback, params, "UserMessage/checkReply");
        }
    }

    //分页加载聊天消息，每页20条
    private void loadMessages() {
        // Requests one page of up to pageSize messages older than requestId. The first call sends
        // "0" and gets the newest page.
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("pageSize", pageSize);
        params.put("requestId", requestId);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The loading dialog and the refresh spinner are closed before parsing, whatever
                // the response code.
                hideLoadingDialog();
                smartRefreshLayout.finishRefresh();
                Type dataType = new TypeToken<BaseBean<MessageChatListBean>>() {
                }.getType();
                BaseBean<MessageChatListBean> baseBean = gson.fromJson(object.toString(), dataType);
                String code = baseBean.getCode();
                if ("0".equals(code)) {
                    // Feedback questions are requested only on the first customer-service load,
                    // not on later pull-to-refresh pages.
                    if (isCustomerService && !isRefreshing) {//客服聊天，拉取咨询问题
                        loadFeedbackQuestions();
                    }
                    MessageChatListBean data = baseBean.getData();
                    if (data != null && data.getList() != null) {
                        // isTop changes only when the server sends a non-empty value, so a page
                        // without it keeps the earlier state.
                        if (!TextUtils.isEmpty(data.getIsTop())) {
                            isTop = "1".equals(data.getIsTop());
                        }
                        requestId = data.getRequestId();
                        List<MessageSocketBean> list = data.getList();
                        // Older messages go in front. For example, with 20 messages shown, a page
                        // of 20 puts the new ones at 0–19 and moves the old first message to 20.
                        messageList.addAll(0, list);
                        if (isRefreshing) {
                            // After a pull, scrolling to list.size() keeps the previously top
                            // message at the top instead of jumping. In the example above that is
                            // position 20.
                            layoutManager.scrollToPositionWithOffset(list.size(), 0);
                        } else {
                            layoutManager.scrollToPosition(messageList.size() - 1);
                        }
                    }
                    messageAdapter.notifyDataSetChanged();
                    //发送消息更新事件
                    EventBus.getDefault().post(new UpdateMsgCountEvent());
                }
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                smartRefreshLayout.finishRefresh();
                // A failed load still fetches feedback questions for customer service, on a
                // pull-to-refresh as well.
                if (isCustomerService) {
                    loadFeedbackQuestions();
                }
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/getPrivate");
    }

    private void loadFeedbackQuestions() {
        HashMap<String, Object> params = new HashMap<>();
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "Feedback/questionList");
    }

    //获取聊天提示
    private void loadMsgTips() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Type dataType = new TypeToken<BaseBean<MsgChatTipsBean>>() {
                }.getType();
                BaseBean<MsgChatTipsBean> baseBean = gson.fromJson(object.toString(), dataType);
                String code = baseBean.getCode();
                MsgChatTipsBean data = baseBean.getData();
                if ("0".equals(code) && data != null) {
                    String tipStatus = data.getTipStatus();
                    String tips = data.getLeveTip();
                    if ("0".equals(tipStatus) && !TextUtils.isEmpty(tips)) {
                        llTips.setVisibility(View.VISIBLE);
                        tvTips.setText(tips);
                    } else {
                        llTips.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/msgTip");
    }

    /**
     * Uses the cached package list when it is non-empty; otherwise loadCoinList fetches the list
     * and shows the dialog.
     */
    public void showChargeDialog() {
        if (diamondChargeList != null && !diamondChargeList.isEmpty()) {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, diamondChargeList);
            }
            chargeDialog.show();
        } else {
            loadCoinList();
        }
    }

    private void loadCoinList() {
        HashMap<String, Object> params = new HashMap<>();
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type dataType = new TypeToken<BaseBean<DiamondChargeBean>>() {
                }.getType();
                BaseBean<DiamondChargeBean> baseBean = gson.fromJson(object.toString(), dataType);
                String code = baseBean.getCode();
                DiamondChargeBean chargeBean = baseBean.getData();
                if ("0".equals(code) && chargeBean != null) {
                    diamondChargeList = chargeBean.getList();
                    // Preselects the first package, which requires the server list to hold at
                    // least one entry.
                    diamondChargeList.get(0).setChecked(true);
                    // The dialog is built once with the first list. Later calls reuse the same
                    // instance.
                    if (chargeDialog == null) {
                        chargeDialog = new ChargeDialog(MessageChatActivity.this, diamondChargeList);
                    }
                    chargeDialog.show();
                }
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "Recharge/coinList");
    }


    @OnClick(R.id.close_tips_tv)
    public void closeTips() {
        llTips.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("tipStatus", "false");
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/msgTip");
    }

    @OnClick(R.id.more_img)
    public void msgOperateClick() {
        showOperateDialog();
    }

    @OnClick(R.id.message_input_edt)
    public void onEdtClick() {
        if (isAnchor && "1".equals(replyStatus)) {
            showGreetingDialog();
        }
    }

    //显示招呼语弹框
    private void showGreetingDialog() {
        if (greetingDialog == null) {
            greetingDialog = new AnchorGreetingDialog(this);
            greetingDialog.setCallback(new AnchorGreetingDialog.GreetingCallback() {
                @Override
                public void onGreetingSelected(String msg) {
                    sendGreeting(msg);
                }
            });
        }
        greetingDialog.setMessages(greetList);
        greetingDialog.show();
    }
    /**
     * 主播发送招呼语
     *
     * @param message
     */
    private void sendGreeting(String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("message", message);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response is cast straight to String here, whereas most other callbacks call
                // toString.
                BaseBean baseBean = new Gson().fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    greetingDialog.dismiss();
                    ToastUtils.show(getApplicationContext(), "发送成功");
                    edtMessageInput.setHint("等待对方回复");
                    replyStatus = "2";
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/sendText");
    }

    /**
     * The top/untop label is set only when the dialog is first built. Later flips come from the
     * addToTop and removeFromTop callbacks.
     */
    private void showOperateDialog() {
        if (operateDialog == null) {
            operateDialog = new MessageOperateDialog(this);
            operateDialog.setListener(new MessageOperateDialog.MessageOperateListener() {
                @Override
                public void onAddToTop() {
                    if (isTop) {//取消置顶
                        removeFromTop();
                    } else {//添加置顶
                        addToTop();
                    }
                }

                @Override
                public void onClearRecord() {
                    clearContacts();
                }
            });
            if (isTop) {
                operateDialog.setAddTopText("取消置顶");
            } else {
                operateDialog.setAddTopText("消息置顶");
            }
        }
        operateDialog.show();
    }

    /**
     * Pins this conversation. Only a success code flips isTop and the label; a server-side refusal
     * shows the server's message.
     */
    private void addToTop() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    isTop = true;
                    operateDialog.setAddTopText("取消置顶");
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.show(getApplicationContext(), "添加置顶失败");
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/addTop");
    }

    private void removeFromTop() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    isTop = false;
                    operateDialog.setAddTopText("消息置顶");
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.show(getApplicationContext(), "取消置顶失败");
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/clearTop");
    }

    /**
     * Asks the server to delete this conversation. The local list is emptied only after code "0".
     */
    private void clearContacts() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    messageList.clear();
                    messageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.show(getApplicationContext(), "删除失败");
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/clearContacts");
    }

    /**
     * Closes the keyboard if it is open, then toggles the more panel. isShown is false when the
     * panel or any ancestor is not visible.
     */
    @OnClick(R.id.send_more_img)
    public void showBottomMoreLayout(View view) {
        if (isKeyboardVisible) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (bottomMoreLayout.isShown()) {
            bottomMoreLayout.setVisibility(View.GONE);
        } else {
            bottomMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the gallery picker. Picked images arrive in galleryCallback.
     */
    @OnClick(R.id.send_pic_img)
    public void selectPhoto() {
        PhotoPicker.getInstance().pickByMode(this, galleryCallback, 1);
    }

    @OnClick(R.id.take_photo_img)
    public void takePhoto() {
        // Needs storage permission before asking the picker helper for its own permissions. A
        // denial does nothing.
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                PhotoPicker.getInstance().requestPickPermissions(MessageChatActivity.this);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    //视频聊天
    @OnClick(R.id.send_video_img)
    public void videoChat() {
        //先检查权限
        permissionHelper.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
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
     * Only failure codes are handled here. "2008" is the insufficient-balance case and opens the
     * charge prompt; any other code shows the server message.
     */
    private void launchVideoCall() {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                } else {
                    if ("2008".equals(baseBean.getCode())) {//余额不足
                        showChargeTip("余额不足，不能发起视频通话哦");
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
            }
        };
        ApiManager.getInstance().post(callback, params, "Call/launchCall");
    }

    /**
     * The dialog and its two buttons are configured once; only the message text changes per call.
     * The left button opens the share page in a web view, and the right one closes the dialog and
     * opens recharge.
     */
    private void showChargeTip(String message) {
        if (chargeTipDialog == null) {
            chargeTipDialog = new MessageDialog(this, "", true);
            chargeTipDialog.setLeftText("去赚钱");
            chargeTipDialog.setRightText("去充值");
            chargeTipDialog.setLeftStyle(R.color.color_ffffff, R.drawable.solid_feac00_corner_6_bg);
            chargeTipDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user id is read again at click time rather than taken from the field,
                    // and is appended to the share page query.
                    String currentUserId = SpUtils.getInstance().getString("userId", "");//用户ID
                    Intent webIntent = new Intent(MessageChatActivity.this, WebViewActivity.class);
                    webIntent.putExtra("title", "分享有礼");
                    webIntent.putExtra("paramsUrl", "http://app.example/active/tg/usershare.html?uid=" + currentUserId + "&type=share");
                    startActivity(webIntent);
                }
            });
            chargeTipDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chargeTipDialog.dismiss();
                    goRecharge();
                }
            });
        }
        chargeTipDialog.setMessage(message);
        chargeTipDialog.show();
    }

    private void goRecharge() {
        Intent chargeIntent = new Intent(MessageChatActivity.this, RechargeActivity.class);
        startActivity(chargeIntent);
    }

    @OnClick(R.id.send_gift_img)
    public void showGiftDialog() {
        // Opens the gift panel in the role's variant, then applies the dialog colours.
        giftPanel.showGiftsDialog(isAnchor);
        giftPanel.applyDialogColors();
    }

    @OnClick(R.id.keyboard_img)
    public void showSendTextView() {
        imgKeyboard.setVisibility(View.GONE);
        tvSendVoice.setVisibility(View.GONE);
        imgVoiceSend.setVisibility(View.VISIBLE);
        edtMessageInput.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.voice_send_img)
    public void showSendVoiceView(View view) {
        // Closes the keyboard first so the hold-to-talk bar is not covered, then swaps the text
        // field for the bar.
        if (isKeyboardVisible) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        imgKeyboard.setVisibility(View.VISIBLE);
        tvSendVoice.setVisibility(View.VISIBLE);
        imgVoiceSend.setVisibility(View.GONE);
        edtMessageInput.setVisibility(View.GONE);
    }

    /**
     * True while the 10-second record countdown is running, so the move handler keeps the
     * countdown text.
     */
    private boolean isRecordCountdownActive;

    //按住录制语音，手指滑出按钮区域取消发送
    @OnTouch(R.id.send_voice_tv)
    public boolean onVoiceSendTouch(View view, MotionEvent motionEvent) {
        // Without the audio permission, only ACTION_DOWN asks for it, so one press triggers one
        // request. Returning true consumes every event so the view keeps receiving the rest of the
        // gesture.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            //已获取权限
            handleVoiceTouch(view, motionEvent);
        } else {
            //先判断是否按下按钮，按下则弹出权限选择对话框
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                permissionHelper.requestAudioPermission(null);
            }
        }
        return true;
    }

    private void handleVoiceTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending hide from an earlier too-short recording so it cannot close
                // the overlay during this new recording.
                if (hideTipsTask != null) {
                    handler.removeCallbacks(hideTipsTask);
                }
                isCancelingRecord = false;
                rlRecordTips.setVisibility(View.VISIBLE);
                tvSendVoice.setText("松开发送");
                tvSendVoice.setBackgroundResource(R.drawable.solid_eeeeee_corner_6_bg);
                tvRecordTips.setText("手指上滑，取消发送");
                tvRecordTips.setBackgroundResource(R.color.transparent);
                imgVolume.setVisibility(View.VISIBLE);
                if (isAnchor) {
                    // The volume icon is reset to its lowest level in the role's colour before the
                    // first amplitude arrives.
                    imgVolume.setImageResource(R.mipmap.volume_01_anchor);
                } else {
                    imgVolume.setImageResource(R.mipmap.volume_01);
                }
                imgRecord.setImageResource(R.mipmap.voice_record);
                audioRecorder.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling the gesture ends any running countdown and clears its
                // flag.
                if (recordTimer != null) {
                    recordTimer.cancel();
                    isRecordCountdownActive = false;
                }
                tvSendVoice.setText("按住说话");
                tvSendVoice.setBackgroundResource(R.drawable.stroke_aaaaaa_solid_fff4d7_corner_6_bg);
                // Finger released outside the button: the recording is discarded and nothing is
                // uploaded.
                if (isCancelingRecord) {
                    rlRecordTips.setVisibility(View.GONE);
                    audioRecorder.discardRecording();
                } else {
                    // Under one second (1,000 by the recorder's getDuration), a too-short warning
                    // shows for 1.5 s before hideTipsTask closes it, and the recording is
                    // discarded.
                    if (audioRecorder.getDuration() < 1000) {
                        tvRecordTips.setText("至少录制1秒以上");
                        imgRecord.setImageResource(R.mipmap.voice_record_too_short);
                        imgVolume.setVisibility(View.GONE);
                        if (hideTipsTask == null) {
                            hideTipsTask = new HideRecordTipsTask();
                        }
                        handler.postDelayed(hideTipsTask, 1500);
                        audioRecorder.discardRecording();
                    } else {
                        rlRecordTips.setVisibility(View.GONE);
                        // A long enough recording is stopped and kept, unlike the two discard
                        // branches above.
                        audioRecorder.stopRecording();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move re-checks the cancel zone, so sliding back onto the button un-cancels
                // the recording. This case falls through to default, which only breaks.
                if (isCancelGesture(view, motionEvent)) {
                    isCancelingRecord = true;
                    tvRecordTips.setText("松开手指，取消发送");
                    tvRecordTips.setBackgroundResource(R.drawable.solid_80ff2e2e_corner_6_bg);
                    imgVolume.setImageResource(R.mipmap.volume_cancel);
                } else {
                    isCancelingRecord = false;
                    tvRecordTips.setBackgroundResource(R.color.transparent);
                    // While the countdown runs, its remaining-seconds text stays instead of the
                    // default hint.
                    if (!isRecordCountdownActive) {
                        tvRecordTips.setText("手指上滑，取消发送");
                    }
                }
            default:
                break;
        }
    }

    /**
     * Counts as a cancel when the finger is left or right of the view, or more than 40 px above
     * its top edge. For a view at y 1500, rawY 1450 cancels and 1470 does not. Moving below the
     * view never cancels.
     */
    private boolean isCancelGesture(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return (event.getRawX() < location[0] || event.getRawX() > (location[0] + view.getWidth()) || event.getRawY() < (location[1] - 40));
    }

    /**
     * Maps the level to one of six icons in bands below 44, 55, 66, 77, 90 and 100. For example,
     * 60 shows volume_03. A value of 100 or more leaves the current icon unchanged.
     */
    private void setVolumeIcon(double db) {
        if (db < 44) {
            imgVolume.setImageResource(R.mipmap.volume_01);
        } else if (db < 55) {
            imgVolume.setImageResource(R.mipmap.volume_02);
        } else if (db < 66) {
            imgVolume.setImageResource(R.mipmap.volume_03);
        } else if (db < 77) {
            imgVolume.setImageResource(R.mipmap.volume_04);
        } else if (db < 90) {
            imgVolume.setImageResource(R.mipmap.volume_05);
        } else if (db < 100) {
            imgVolume.setImageResource(R.mipmap.volume_06);
        }
    }

    private void setAnchorVolumeIcon(double db) {
        // Same bands as setVolumeIcon, using the anchor-coloured icons.
        if (db < 44) {
            imgVolume.setImageResource(R.mipmap.volume_01_anchor);
        } else if (db < 55) {
            imgVolume.setImageResource(R.mipmap.volume_02_anchor);
        } else if (db < 66) {
            imgVolume.setImageResource(R.mipmap.volume_03_anchor);
        } else if (db < 77) {
            imgVolume.setImageResource(R.mipmap.volume_04_anchor);
        } else if (db < 90) {
            imgVolume.setImageResource(R.mipmap.volume_05_anchor);
        } else if (db < 100) {
            imgVolume.setImageResource(R.mipmap.volume_06_anchor);
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            // Request code 19001 is handled by reading the gallery library's fileImagePath,
            // compressing that file and uploading the copy.
            if (19001 == requestCode) {
                try {
                    if (cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath != null) {
                        String filePath = cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath.getAbsolutePath();

                        if (screenWidth == 0 || screenHeight == 0) {
                            screenWidth = DeviceUtils.getScreenWidth(this);
                            screenHeight = DeviceUtils.getScreenHeight(this);
                        }
                        // The compressed copy goes into the cache directory, named by the current
                        // millisecond time with a .png extension.
                        String newFile = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                        PhotoPicker.getInstance().compressImage(filePath, newFile, screenWidth, screenHeight);
                        // The screen size, not the photo's own size, is sent as the image
                        // dimensions.
                        uploadImage(newFile, screenWidth, screenHeight);
                    }
                } catch (Exception e) {
                    //图片处理失败时提示
                    ToastUtils.show(getApplicationContext(), "发送失败");
                }
            }
        }
    }
    //上传语音
    private void uploadVoice() {
        // The loading dialog stays open until sendVoiceMessage's callback, or until the upload
        // fails.
        showLoadingDialog();
        imageUploader.upload(recordedFilePath, new RequestCallback() {
            @Override
            public void onSuccess(Object o, Object o2, String s) {
                // The uploaded file's URL is derived from the callback string and stored for
                // sendVoiceMessage.
                uploadedVoiceUrl = imageUploader.getPictureUrl(s);
                sendVoiceMessage();
            }

            @Override
            public void onFailure(Object o, com.alibaba.sdk.android.oss.ClientException clientError, ServiceException serviceError) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "发送失败");
            }
        });
    }

    private void sendVoiceMessage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("voiceUrl", uploadedVoiceUrl);
        // recordDuration is the whole-second value from the last amplitude callback, so a 1.9 s
        // clip is sent as 1.
        params.put("duration", recordDuration);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "发送失败");
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/sendVoice");
    }

    private void uploadImage(String path, int width, int height) {
        // Each upload opens its own loading dialog. The send step or the failure branch closes it.
        showLoadingDialog();
        imageUploader.upload(path, new RequestCallback() {
            @Override
            public void onSuccess(Object o, Object o2, final String s) {
                // Both callbacks switch to the UI thread because they touch views and dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadedImageUrl = imageUploader.getPictureUrl(s);
                        sendImageMessage(uploadedImageUrl, width, height);
                    }
                });
            }

            @Override
            public void onFailure(Object o, com.alibaba.sdk.android.oss.ClientException clientError, ServiceException serviceError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtils.show(getApplicationContext(), "发送失败");
                    }
                });
            }
        });
    }
    /**
     * Sends the uploaded URL with the given dimensions. A success changes nothing locally.
     */
    private void sendImageMessage(String imageUrl, int width, int height) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("imageUrl", imageUrl);
        params.put("imageWidth", width);
        params.put("imageHeight", height);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "发送失败");
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/sendImage");
    }

    /**
     * 发送文本消息
     */
    @OnClick(R.id.message_send_img)
    public void sendTextMessage() {
        // The text is sent exactly as typed. The field is cleared only on code "0", and the sent
        // message is not added to messageList here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("message", edtMessageInput.getText().toString());
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = new Gson().fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    edtMessageInput.setText("");
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/sendText");
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void receiveMessage(MessageSocketBean message) {
        String fromUid = message.getFromUser().getUid();
        String toUserUid = message.getToUser().getUid();
        if (toUid.equals(fromUid) || toUid.equals(toUserUid)) {
            EventBus.getDefault().cancelEventDelivery(message);
            // Each message shown here is reported read to the server right away.
            markMessageRead(message.getData().getId());
            // The first message from the peer unlocks an anchor's input and moves replyStatus to
            // "3", so this branch runs only once.
            if (isAnchor && !"3".equals(replyStatus) && toUid.equals(fromUid)) {
                edtMessageInput.setHint("请输入消息...");
                replyStatus = "3";
                setInputEnabled(true);
            }
            messageList.add(message);
            layoutManager.scrollToPosition(messageList.size() - 1);
            messageAdapter.notifyDataSetChanged();
            //播放礼物动画
            if ("4".equals(message.getData().getType())) {
                String giftMsg = gson.toJson(message.getData().getInfo());
                TypeToken<GiftMessageBean> stringType = new TypeToken<GiftMessageBean>() {
                };
                Type type = stringType.getType();
                GiftMessageBean giftBean = gson.fromJson(giftMsg, type);
                String giftId = giftBean.getGiftId();
                for (GiftBean gift : giftPanel.getGifts()) {
                    if (gift.getId().equals(giftId) && "2".equals(gift.getType())) {
                        giftPanel.playGiftAnimation(gift);
                        break;
                    }
                }
            }
        }
    }

    private void markMessageRead(String messageId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("msgId", messageId);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/readMessage");
    }

    /**
     * 显示赠送礼物弹框
     *
     * @param popBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftSendPop(GiftPopBean popBean) {
        // Runs on the main thread. Only prompts for this peer are handled; their gift ids are
        // matched against the loaded gift list.
        if (toUid.equals(popBean.getToUid())) {
            final String sendGiftKey = popBean.getKey();
            List<String> giftIdList = popBean.getGiftId();
            List<GiftBean> sendGiftList = new ArrayList<>();
            if (giftIdList != null && !giftIdList.isEmpty() && giftPanel.getGifts() != null && !giftPanel.getGifts().isEmpty()) {
                // The dialog order follows giftPanel's list, not the prompt's id order. Ids that
                // are not loaded are dropped, and an empty result shows nothing.
                for (GiftBean gift : giftPanel.getGifts()) {
                    for (String giftId : giftIdList) {
                        if (gift.getId().equals(giftId)) {
                            sendGiftList.add(gift);
                            break;
                        }
                    }
                }
            }
            if (!sendGiftList.isEmpty()) {
                sendGiftList.get(0).setChecked(true);
                // A new dialog is built for every prompt, and its callback sends the chosen gift
                // together with the prompt's key.
                giftSendDialog = new GiftSendDialog(MessageChatActivity.this);
                giftSendDialog.setCallback(new GiftSendDialog.GiftSendCallback() {
                    @Override
                    public void onGiftSelected(String giftId) {
                        sendGift(giftId, sendGiftKey);
                    }
                });
                giftSendDialog.showGifts(sendGiftList);
            }
        }
    }

    /**
     * 赠送礼物
     *
     * @param giftId 赠送的礼物的id
     * @param key    弹框携带的key
     */
    private void sendGift(String giftId, String key) {
        // Sends the chosen gift with the prompt key. Any returned coin balance is saved and shown
        // before the response code is checked.
        HashMap<String, Object> params = new HashMap<>();
        params.put("giftId", giftId);
        params.put("toUid", toUid);
        params.put("key", key);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type dataType = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> baseBean = gson.fromJson((String) object, dataType);
                if (baseBean != null && baseBean.getData() != null) {
                    String coinNumber = baseBean.getData().getCoin();
                    if (!TextUtils.isEmpty(coinNumber)) {
                        // The new balance is stored under "coinNum" and pushed to the gift panel
                        // so both show the same value.
                        SpUtils.getInstance().putString("coinNum", coinNumber);
                        giftPanel.setCoinNum(coinNumber);
                    }
                }
                if ("0".equals(baseBean.getCode())) {
                    giftSendDialog.dismiss();
                } else {
                    // Code "2008" opens the insufficient-balance prompt instead of a toast.
                    if ("2008".equals(baseBean.getCode())) {
                        showChargeTip("余额不足，不能赠送礼物哦");
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Object error) {
            }
        };
        ApiManager.getInstance().post(responseCallback, params, "UserMessage/sendGift");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimer = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer = null;
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder = null;
        }
    }

    /**
     * A single reused instance, so the ACTION_DOWN branch can cancel a pending hide with
     * removeCallbacks.
     */
    class HideRecordTipsTask implements Runnable {
        @Override
        public void run() {
            rlRecordTips.setVisibility(View.GONE);
        }
    }
}
