/*
 * Represents one IM or call message and tells a multi-type list adapter which row layout to use.
 * getItemType compares the logged-in user id from SpUtils with fromUser's uid, and reads the
 * message type from data rather than the outer type field, to pick a send or receive layout. The
 * customer service id from PreferenceHelper marks system rows. Payloads of any kind travel in
 * DataBean.info through the type parameter. showTime, isReaded and isPlayVoiceAnimation default to
 * false and change only through their setters.
 */
package com.talrotro.cn.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;

/**
 * 消息数据实体，用于IM聊天、通话
 */

public class MessageSocketBean<T> implements MultiItemEntity {
    /**
     * Layout codes returned by getItemType. They are numbered differently from the TYPE_ strings:
     * for example, TYPE_PIC "1" maps to 2 when sent and 3 when received.
     */
    public final static int ITEM_TYPE_SEND_TEXT = 0;//发送文本
    public final static int ITEM_TYPE_RECEIVE_TEXT = 1;//接收文本
    public final static int ITEM_TYPE_SEND_PIC = 2;//发送图片
    public final static int ITEM_TYPE_RECEIVE_PIC = 3;//接收图片
    public final static int ITEM_TYPE_SEND_VOICE = 4;//发送语音
    public final static int ITEM_TYPE_RECEIVE_VOICE = 5;//接收语音
    public final static int ITEM_TYPE_SEND_VIDEO_CALL = 6;//发送视频聊天
    public final static int ITEM_TYPE_RECEIVE_VIDEO_CALL = 7;//接收视频聊天
    public final static int ITEM_TYPE_SEND_GIFT = 8;//发送礼物
    public final static int ITEM_TYPE_RECEIVE_GIFT = 9;//接收礼物
    public final static int ITEM_TYPE_FAQ = 10;//系统消息

    /**
     * Message type codes that getItemType matches against DataBean.type.
     */
    public static final  String TYPE_TEXT = "0";
    public static final  String TYPE_PIC = "1";
    public static final  String TYPE_VOICE = "2";
    public static final  String TYPE_VIDEO = "3";
    public static final  String TYPE_GIFT = "4";//礼物消息类型
    public static final  String TYPE_GREETING = "5";//默认招呼消息类型
    public static final  String TYPE_VIDEO_CHAT = "6";//视频聊天消息类型
    public static final  String TYPE_SYSTEM_MSG = "7";//系统消息类型
    public static final  String TYPE_BUY_WECHAT_SUCCESS = "8";//购买微信成功
    public static final  String TYPE_AUTH_MSG = "9";//实名认证成功/失败
    /**
     * The outer type is stored and exposed, but getItemType ignores it and uses data.type instead.
     */
    private String type;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private DataBean<T> data;
    private boolean showTime;//是否显示发送时间
    private boolean isReaded;//是否已读

    private boolean isPlayVoiceAnimation;//是否在播放语音动画

    /**
     * 0：文字
     * 1：图片
     * 2：语音
     * 3：视频
     * 4：礼物
     * 5：开场白
     * 6：开始视频聊天
     * 7：系统通知
     * 8：微信购买成功
     * 9：实名认证结果
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    public DataBean<T> getData() {
        return data;
    }

    public void setData(DataBean<T> data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        // Both preference values are read on every call, so a row's layout follows the current
        // login. fromUser and data must be non-null, because every call dereferences both and a
        // missing one throws NullPointerException.
        String uid = SpUtils.getInstance().getString("userId", "");
        // The default when nothing matches. TYPE_VIDEO "3", TYPE_BUY_WECHAT_SUCCESS,
        // TYPE_AUTH_MSG, an unknown type, or a system message from anyone but the customer service
        // id all render as a sent text row.
        int resultType = ITEM_TYPE_SEND_TEXT;
        String customerServiceId = PreferenceHelper.getInstance().getString("customerServiceId", "");

        // Text and greeting messages share one layout, and the sender test decides the side. For
        // example, stored userId "100", fromUser uid "200" and data.type "1" skip the text
        // branches, fail the own-picture test and return ITEM_TYPE_RECEIVE_PIC, which is 3.
        if (uid.equals(fromUser.getUid()) && (TYPE_TEXT.equals(data.type) || TYPE_GREETING.equals(data.type))) {
            //自己发送文本
            resultType = ITEM_TYPE_SEND_TEXT;
        } else if (!uid.equals(fromUser.getUid()) && (TYPE_TEXT.equals(data.type) || TYPE_GREETING.equals(data.type))) {
            //别人发送文本
            resultType = ITEM_TYPE_RECEIVE_TEXT;
        } else if (uid.equals(fromUser.getUid()) && TYPE_PIC.equals(data.type)) {
            //自己发送图片
            resultType = ITEM_TYPE_SEND_PIC;
        } else if (!uid.equals(fromUser.getUid()) && TYPE_PIC.equals(data.type)) {
            //别人发送图片
            resultType = ITEM_TYPE_RECEIVE_PIC;
        } else if (uid.equals(fromUser.getUid()) && TYPE_VOICE.equals(data.type)) {
            //自己发送语音
            resultType = ITEM_TYPE_SEND_VOICE;
        } else if (!uid.equals(fromUser.getUid()) && TYPE_VOICE.equals(data.type)) {
            //别人发送语音
            resultType = ITEM_TYPE_RECEIVE_VOICE;
        } else if (uid.equals(fromUser.getUid()) && TYPE_VIDEO_CHAT.equals(data.type)) {
            //自己发送视频chat调用
            resultType = ITEM_TYPE_SEND_VIDEO_CALL;
        } else if (!uid.equals(fromUser.getUid()) && TYPE_VIDEO_CHAT.equals(data.type)) {
            //别人发送视频chat调用
            resultType = ITEM_TYPE_RECEIVE_VIDEO_CALL;
        } else if (uid.equals(fromUser.getUid()) && TYPE_GIFT.equals(data.type)) {
            //自己发送礼物消息
            resultType = ITEM_TYPE_SEND_GIFT;
        } else if (!uid.equals(fromUser.getUid()) && TYPE_GIFT.equals(data.type)) {
            //别人发送礼物消息
            resultType = ITEM_TYPE_RECEIVE_GIFT;
        } else if (customerServiceId.equals(fromUser.getUid()) && TYPE_SYSTEM_MSG.equals(data.type)) {
            //系统小秘书发送的消息
            resultType = ITEM_TYPE_FAQ;
        }
        // The customer service check runs last but cannot be shadowed, since no earlier branch
        // accepts TYPE_SYSTEM_MSG.
        return resultType;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    /**
     * Message body. createTime is a long, so ordering needs no parsing, and type here is the field
     * that getItemType tests.
     */
    public static class DataBean<T> {

        private String roomId;
        private String id;
        private long createTime;
        private String msg;
        private String type;

        private T info;//消息附带的实体，如礼物消息的 {@link GiftBean}

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public T getInfo() {
            return info;
        }

        public void setInfo(T info) {
            this.info = info;
        }
    }

    /**
     * Tracks voice animation state per message through the setter; getItemType does not read it.
     */
    public boolean isPlayVoiceAnimation() {
        return isPlayVoiceAnimation;
    }

    public void setPlayVoiceAnimation(boolean playVoiceAnimation) {
        isPlayVoiceAnimation = playVoiceAnimation;
    }


}
