package com.talrotro.cn.bean;

/**
 * 通话记录 (VideoRecord/list).
 */
public class CallRecordBean {

    private String uid;
    private String nickname;
    private String userIcon;
    private String startTime;//开始时间, seconds as text
    private String type;//1 配对, 2 拨出, 3 呼入
    private String workStatus;//2 在线

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getWorkStatus() {
        return workStatus;
    }
}
