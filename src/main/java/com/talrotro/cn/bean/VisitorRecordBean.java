package com.talrotro.cn.bean;

/**
 * 访客记录 (UserVisitor/list).
 */
public class VisitorRecordBean {

    private String uid;
    private String nickname;
    private String userIcon;
    private String visitorTime;//seconds as text

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getVisitorTime() {
        return visitorTime;
    }
}
