/*
 * Carries a match result between two users: a data block with ids, room, time, coin, type, follow
 * states and WeChat purchase flags, plus both users and a match flag. The class and its nested
 * DataBean implement Serializable so the object can be passed whole. This also requires any
 * non-null UserBaseBean field to be serializable; otherwise writing the object throws
 * NotSerializableException.
 */
package com.talrotro.cn.bean;

import java.io.Serializable;

/**
 * 匹配成功
 */

public class MatchSuccessInfoBean implements Serializable {
    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    /**
     * Defaults to false; its accessors are isMatch and setMatch rather than getIsMatch.
     */
    private boolean isMatch;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    /**
     * Implements Serializable itself because the outer serializable class holds it as a field;
     * without this, serializing the outer object would fail.
     */
    public static class DataBean implements Serializable{

        private String uid;//用户id
        private String anchor_uid;//主播id
        private String room_id;//房间号
        private String create_time;//创建时间
        /**
         * The coin amount is text, so parse it before arithmetic.
         */
        private String coin;//金币
        private String type;//类型
        /**
         * 主播对用户关注状态
         */
        private String relationAttention;

        /**
         * 用户对主播关注状态
         */
        private String relationAttentionAnchor;

        /**
         * These WeChat accessors sit above their fields, which are declared further down; field
         * order affects neither Java nor field-based parsing.
         */
        public String getWxBuy() {
            return wxBuy;
        }

        public void setWxBuy(String wxBuy) {
            this.wxBuy = wxBuy;
        }

        public String getWxCoin() {
            return wxCoin;
        }

        public void setWxCoin(String wxCoin) {
            this.wxCoin = wxCoin;
        }

        public String getIsWx() {
            return isWx;
        }

        public void setIsWx(String isWx) {
            this.isWx = isWx;
        }

        //是否已购买微信
        private String wxBuy;
        //购买微信 金币数
        private String wxCoin;
        //是否显示买微信
        private String isWx;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * The snake_case getters mirror field names such as anchor_uid and room_id; renaming a
         * field changes the name that any field-based mapper looks for.
         */
        public String getAnchor_uid() {
            return anchor_uid;
        }

        public void setAnchor_uid(String anchor_uid) {
            this.anchor_uid = anchor_uid;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        /**
         * The creation time is text here, unlike the long createTime in
         * MessageSocketBean.DataBean, so the two cannot be compared without parsing.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRelationAttention() {
            return relationAttention;
        }

        public void setRelationAttention(String relationAttention) {
            this.relationAttention = relationAttention;
        }

        public String getRelationAttentionAnchor() {
            return relationAttentionAnchor;
        }

        public void setRelationAttentionAnchor(String relationAttentionAnchor) {
            this.relationAttentionAnchor = relationAttentionAnchor;
        }
    }
}
