package com.talrotro.cn.bean;

/**
 * 附近的人 (Nearby/list, Nearby/redAnchor).
 */
public class NearbyBean {

    private String uid;
    private String nickname;
    private String userIcon;
    private String signature;
    private String distance;
    private String birthday;//seconds as text
    private String isGreet;
    private String isVip;
    private String level;
    private boolean isSelect;//选中状态, 本地使用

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

    public String getDistance() {
        return distance;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIsGreet() {
        return isGreet;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getLevel() {
        return level;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
