package com.talrotro.cn.bean;

import java.io.Serializable;

/**
 * 用户基本信息; held by MatchSuccessInfoBean and LiveCallBean, which travel in Intents.
 */
public class UserBaseBean implements Serializable {

    private String uid;
    private String nickname;
    private String userIcon;
    private String age;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getAge() {
        return age;
    }
}
