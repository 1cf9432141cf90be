package com.talrotro.cn.bean;

/**
 * 关注列表 (Attention/list).
 */
public class FansBean {

    private String uid;
    private String nickname;
    private String userIcon;
    private String signature;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getSignature() {
        return signature;
    }
}
