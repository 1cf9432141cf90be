/*
 * Binds chat messages into a list with several row types, where the item type picks the layout
 * registered in the constructor: 0/1 text, 2/3 picture, 4/5 voice, 6/7 video call, 8/9 gift (even
 * send, odd receive) and 10 a received FAQ. convert first loads the avatar and decides whether to
 * show a time header. It then turns the message's info payload into JSON with Gson and passes it
 * to the bind method for that type, which parses it into its own bean. The current user's type and
 * id, the padding and the voice-bar widths are read once in the constructor and shared by every
 * bind. Clicks go to an optional ChatItemListener set through setListener.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.CustomerServiceFAQBean;
import com.talrotro.cn.bean.GiftMessageBean;
import com.talrotro.cn.bean.MessageSocketBean;
import com.talrotro.cn.bean.PicMessageBean;
import com.talrotro.cn.bean.VideoMessageBean;
import com.talrotro.cn.bean.VoiceMessageBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.SpUtils;

import java.util.List;

/**
 * 聊天消息适配器
 *
 */

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<MessageSocketBean, BaseViewHolder> {
    // 消息时间间隔 多久显示一条消息时间 180秒
    private long timeGap = 3 * 60L;
    // 录音允许的最大时长(秒) 60秒
    private long maxVoiceDuration = 1 * 60L;
    // 录音条最大、最小宽度
    private int maxVoiceWidth, minVoiceWidth;
    // 语音播放动画
    private AnimationDrawable voiceAnimation;
    // Gson对象
    private Gson gson = new Gson();
    // 当前用户类型
    private String userType;
    // 当前用户ID
    private String userId;
    // padding值
    private int padding;

    /**
     * May stay null; every click handler checks it when the click happens, so clicks before
     * setListener are ignored.
     */
    private ChatItemListener listener;

    /**
     * Each type number must match the value that MessageSocketBean.getItemType returns for that
     * kind of message, or the row gets the wrong layout.
     */
    public ChatMessageAdapter(Context context, List<MessageSocketBean> data) {
        super(data);
        addItemType(0, R.layout.rv_item_chat_send_text);
        addItemType(1, R.layout.rv_item_chat_receive_text);
        addItemType(2, R.layout.rv_item_chat_send_pic);
        addItemType(3, R.layout.rv_item_chat_receive_pic);
        addItemType(6, R.layout.rv_item_chat_send_video_call);
        addItemType(7, R.layout.rv_item_chat_receive_video_call);
        addItemType(4, R.layout.rv_item_chat_send_voice);
        addItemType(5, R.layout.rv_item_chat_receive_voice);
        addItemType(8, R.layout.rv_item_chat_send_gift);
        addItemType(9, R.layout.rv_item_chat_receive_gift);
        addItemType(10, R.layout.rv_item_chat_receive_faq);

        // userType defaults to "1"; only the value "2" switches sent bubbles to the anchor
        // backgrounds. Both values are cached here, so a later change in SpUtils is not seen by
        // this adapter.
        userType = SpUtils.getInstance().getString("userType", "1");
        userId = SpUtils.getInstance().getString("userId", "");
        // Sizes are converted from dp to pixels once: 10dp padding, and voice bars from 60dp to
        // 180dp wide.
        padding = DensityUtils.getInstance().dp2px(context, 10);
        minVoiceWidth = DensityUtils.getInstance().dp2px(context, 60);
        maxVoiceWidth = DensityUtils.getInstance().dp2px(context, 180);
    }

    /**
     * Called for each row bind. The avatar and time header are common to all types; the rest
     * depends on the item type.
     */
    @Override
    protected void convert(final BaseViewHolder helper, MessageSocketBean item) {
        // 设置头像
        String avatarUrl = item.getFromUser().getUserIcon();
        ImageView avatarImg = helper.getView(R.id.head_img);
        HeadImageLoader.loadHeadImage(mContext, avatarUrl, avatarImg);

        // 设置点击事件
        String toId = item.getToUser().getUid();
        // The avatar listener is attached only when the current user is the recipient, that is on
        // the sender's avatar in incoming messages.
        if (userId.equals(toId)) {
            avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAvatarClick();
                    }
                }
            });
        }

        // 时间
        TextView timeTv = helper.getView(R.id.time_tv);
        long createTime = item.getData().getCreateTime();
        // The first row, and any message already flagged, always shows its time. Setting the flag
        // keeps the header on that message after rows shift or are rebound.
        if (helper.getLayoutPosition() == 0 || item.isShowTime()) {
            item.setShowTime(true);
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(DateUtils.formatChatTime(createTime));
        } else {
            // 获取上一条消息时间
            long preTime = mData.get(helper.getLayoutPosition() - 1).getData().getCreateTime();
            // 判断时间差是否大于时间间隔
            if (createTime - preTime > timeGap) {
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(DateUtils.formatChatTime(createTime));
            } else {
                timeTv.setVisibility(View.GONE);
            }
        }

        // 将Object转换成JSON字符串
        String dataJson = gson.toJson(item.getData().getInfo());

        // The payload goes through JSON so each bind method can read it as its own bean type; text
        // messages use getMsg instead. A type not listed here gets only the avatar and the time.
        switch (item.getItemType()) {
            // 文字消息
            case 0:
            case 1:
                bindTextMessage(helper, item, item.getItemType());
                break;
            // 图片
            case 2:
            case 3:
                bindPicMessage(helper, dataJson);
                break;
            // 发起/接受视频通话
            case 6:
            case 7:
                bindVideoMessage(helper, dataJson, item.getItemType());
                break;
            // 语音
            case 4:
            case 5:
                bindVoiceMessage(item, helper, dataJson, item.getItemType());
                break;
            // 礼物消息
            case 8:
            case 9:
                bindGiftMessage(helper, dataJson, item.getItemType());
                break;
            // FAQ消息
            case 10:
                bindFaqMessage(helper, dataJson);
                break;
        }
    }

    /**
     * 计算图片宽高
     *
     * @param picBean   目标图片信息
     * @param imageView 待设置大小的控件
     */
    private void resizePicImage(PicMessageBean picBean, ImageView imageView) {
        String width = picBean.getImageWidth();
        String height = picBean.getImageHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int picWidth, picHeight;
        // Parse failures, a null size or a division by zero are caught, and the view keeps its
        // current layout params. Landscape images get a 140dp width; only if the width is at least
        // three times the height (integer division) does the box stay a fixed 140x76dp. Otherwise
        // the height is 76dp and the width is min(140dp, 76dp·w/h): 400x300 gives about 101dp
        // wide. Portrait and square images get a 140dp height, with 76dp width when the height is
        // at least three times the width. Otherwise the width is max(76dp, 140dp·w/h): 300x400
        // gives 105dp, and a square gives 140x140.
        try {
            int wPic = Integer.parseInt(width.trim());
            int hPic = Integer.parseInt(height.trim());
            // 聊天界面图片最大宽140，最小76
            if (wPic > hPic) {
                picWidth = DensityUtils.getInstance().dp2px(mContext, 140);

                if (wPic / hPic > 2) {
                    picHeight = DensityUtils.getInstance().dp2px(mContext, 76);
                } else {
                    picHeight = DensityUtils.getInstance().dp2px(mContext, 76);
                    picWidth = Math.min(picWidth, (int) (picHeight * wPic * 1.0 / hPic));
                }
            } else {
                picHeight = DensityUtils.getInstance().dp2px(mContext, 140);

                if (hPic / wPic > 2) {
                    picWidth = DensityUtils.getInstance().dp2px(mContext, 76);
                } else {
                    picWidth = DensityUtils.getInstance().dp2px(mContext, 140);
                    picWidth = Math.max(DensityUtils.getInstance().dp2px(mContext, 76), (int) (picWidth * wPic * 1.0 / hPic));
                }
            }
            // The params object is changed in place, not set again with setLayoutParams.
            params.width = picWidth;
            params.height = picHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定FAQ消息
     */
    private void bindFaqMessage(BaseViewHolder helper, String dataJson) {
        java.lang.reflect.Type type = new TypeToken<CustomerServiceFAQBean>() {
        }.getType();
        CustomerServiceFAQBean faqBean = gson.fromJson(dataJson, type);
        helper.setText(R.id.title_tv, faqBean.getTitle());

        TextView contentTv = helper.getView(R.id.content_tv);
        // Only for user type "2" is the content colour changed here; otherwise it keeps whatever
        // colour the view already has.
        if ("2".equals(userType)) {
            contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_FC2D51));
        }

        List<CustomerServiceFAQBean.QuestionBean> question = faqBean.getQuestion();
        // With no questions the content text is cleared, and only the title is bound.
        if (question == null || question.isEmpty()) {
            contentTv.setText("");
            return;
        }

        // 生成FAQ消息内容
        StringBuilder contentText = new StringBuilder();
        // Each question becomes "id.title", with a newline between entries but none after the
        // last: ids 1 and 2 give "1.A\n2.B".
        for (int i = 0; i < question.size(); i++) {
            CustomerServiceFAQBean.QuestionBean questionBean = question.get(i);
            if (i == question.size() - 1) {
                contentText.append(questionBean.getId() + "." + questionBean.getTitle());
            } else {
                contentText.append(questionBean.getId() + "." + questionBean.getTitle() + "\n");
            }
        }
        contentTv.setText(contentText.toString());
    }

    /**
     * 绑定礼物消息
     */
    private void bindGiftMessage(BaseViewHolder helper, String dataJson, int itemType) {
        java.lang.reflect.Type type = new TypeToken<GiftMessageBean>() {
        }.getType();
        GiftMessageBean giftBean = gson.fromJson(dataJson, type);

        TextView messageTv = helper.getView(R.id.text_tv);
        // The gift name is inserted into the gift string resource.
        messageTv.setText(mContext.getString(R.string.gift_send_messaeg, giftBean.getGiftName()));
        // Only sent gifts (type 8) get a role-specific bubble; received ones keep the layout's
        // background.
        if (8 == itemType) {
            if ("2".equals(userType)) {
                messageTv.setBackgroundResource(R.drawable.message_chat_send_bg_anchor);
            } else {
                messageTv.setBackgroundResource(R.drawable.message_chat_send_bg_user);
            }
        }
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's.
        messageTv.setPadding(padding, padding, padding, padding);
    }

    /**
     * 绑定语音消息
     */
    private void bindVoiceMessage(MessageSocketBean item, final BaseViewHolder helper, String dataJson, final int itemType) {
        String fromId = item.getFromUser().getUid();
        java.lang.reflect.Type type = new TypeToken<VoiceMessageBean>() {
        }.getType();
        final VoiceMessageBean voiceBean = gson.fromJson(dataJson, type);

        // The raw duration string fills the time label and also sizes the bar below.
        String voiceTime = voiceBean.getDuration();
        helper.setText(R.id.voice_time_tv, mContext.getString(R.string.voice_play_time, voiceTime));

        RelativeLayout contentLayout = helper.getView(R.id.voice_layout);
        ImageView playImg = helper.getView(R.id.voice_play_img);

        // Sent (4) and received (5) rows use different drawables. When the message is flagged as
        // playing, an animation list is set and started, and its reference is stored in the shared
        // voiceAnimation field, which keeps only the most recently started animation. Otherwise a
        // still frame is shown.
        if (4 == itemType) {
            if (item.isPlayVoiceAnimation()) {
                playImg.setBackgroundResource(R.drawable.voice_message_send_play);
                voiceAnimation = (AnimationDrawable) playImg.getBackground();
                voiceAnimation.start();
            } else {
                playImg.setBackgroundResource(R.mipmap.voice_message_send_03);
            }

            if ("2".equals(userType)) {
                contentLayout.setBackgroundResource(R.drawable.message_chat_send_bg_anchor);
            } else {
                contentLayout.setBackgroundResource(R.drawable.message_chat_send_bg_user);
            }
        } else {
            if (item.isPlayVoiceAnimation()) {
                playImg.setBackgroundResource(R.drawable.voice_message_receive_play);
                voiceAnimation = (AnimationDrawable) playImg.getBackground();
                voiceAnimation.start();
            } else {
                playImg.setBackgroundResource(R.mipmap.voice_message_receive_03);
            }
        }

        // 未读显示、点击时隐藏
        if (!userId.equals(fromId) && (1 != voiceBean.getIsRead()) && (!item.isReaded())) {
            helper.getView(R.id.status_img).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.status_img).setVisibility(View.GONE);
        }

        // 设置padding
        contentLayout.setPadding(padding, padding, padding, padding);

        // 设置点击事件
        contentLayout.setClickable(true);
        // On click the message is looked up by the row's position at click time, not by the bound
        // item. The dot is hidden at once, but only when a listener is set.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 通知点击事件
                    MessageSocketBean messageBean = mData.get(helper.getLayoutPosition());
                    helper.getView(R.id.status_img).setVisibility(View.GONE);
                    listener.onVoiceClick(messageBean, voiceBean.getVoiceUrl());
                }
            }
        });

        // 设置语音条长度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The width grows linearly from the minimum to the maximum over 60 seconds: 30s gives 60dp
        // + 120dp·30/60 = 120dp. The result is truncated by integer division. An empty or "0"
        // duration uses the minimum width; any other value must parse as a whole number.
        if (!TextUtils.isEmpty(voiceTime) && !"0".equals(voiceTime)) {
            params.width = minVoiceWidth + (int) ((maxVoiceWidth - minVoiceWidth) * Long.parseLong(voiceBean.getDuration()) / maxVoiceDuration);
        } else {
            params.width = minVoiceWidth;
        }
    }

    /**
     * 绑定视频消息
     */
    private void bindVideoMessage(BaseViewHolder helper, String dataJson, int itemType) {
        java.lang.reflect.Type type = new TypeToken<VideoMessageBean>() {
        }.getType();
        VideoMessageBean videoBean = gson.fromJson(dataJson, type);

        TextView videoTv = helper.getView(R.id.text_tv);
        // The text shown comes from the payload's getFromUserMsg.
        videoTv.setText(videoBean.getFromUserMsg());
        // Only sent calls (type 6) get a role-specific bubble; padding is set again afterwards for
        // the same reason as the other bubbles.
        if (6 == itemType) {
            if ("2".equals(userType)) {
                helper.setBackgroundRes(R.id.text_tv, R.drawable.message_chat_send_bg_anchor);
            } else {
                helper.setBackgroundRes(R.id.text_tv, R.drawable.message_chat_send_bg_user);
            }
        }
        videoTv.setPadding(padding, padding, padding, padding);
        // The click carries no message data, so the listener cannot tell which call row was
        // tapped.
        videoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick();
                }
            }
        });
    }

    /**
     * 绑定图片消息
     */
    private void bindPicMessage(BaseViewHolder helper, String dataJson) {
        java.lang.reflect.Type type = new TypeToken<PicMessageBean>() {
        }.getType();
        final PicMessageBean picBean = gson.fromJson(dataJson, type);

        final ImageView imageView = helper.getView(R.id.image_view);
        // The image is loaded, then the view is resized from the payload's width and height
        // strings. The click passes the ImageView itself so the listener can use it, for example
        // as the view the image opens from.
        Glide.with(mContext)
                .load(picBean.getImageUrl())
                .into(imageView);
        resizePicImage(picBean, imageView);

        // 设置点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(imageView, picBean.getImageUrl());
                }
            }
        });
    }

    /**
     * 绑定文字消息
     */
    private void bindTextMessage(BaseViewHolder helper, MessageSocketBean item, int itemType) {
        TextView messageTv = helper.getView(R.id.text_tv);
        // Text rows read the message text directly from getData().getMsg(), not from the JSON
        // payload.
        messageTv.setText(item.getData().getMsg());
        // 发送的消息需要区分主播与普通用户
        if (itemType == 0) {
            if ("2".equals(userType)) {
                messageTv.setBackgroundResource(R.drawable.message_chat_send_bg_anchor);
            } else {
                messageTv.setBackgroundResource(R.drawable.message_chat_send_bg_user);
            }
        }
        // Padding comes after any background change, which could otherwise reset it.
        messageTv.setPadding(padding, padding, padding, padding);
    }

    /**
     * May be called at any time, including with null; handlers read the field when clicked, so the
     * newest listener receives events.
     */
    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    /**
     * 具体消息的一些点击事件
     */
    public interface ChatItemListener {
        /**
         * 点击图片事件
         *
         * @param imageView     图片控件
         * @param imageUrlPath 图片路径
         */
        void onImageClick(ImageView imageView, String imageUrlPath);

        /**
         * 点击语音事件
         *
         * @param messageBean 整条消息信息
         */
        void onVoiceClick(MessageSocketBean messageBean, String voiceUrl);

        /**
         * 头像点击事件
         */
        void onAvatarClick();

        /**
         * 点击视频通话信息
         */
        void onVideoClick();
    }
}
