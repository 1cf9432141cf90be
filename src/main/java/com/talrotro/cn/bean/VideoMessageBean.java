package com.talrotro.cn.bean;

/**
 * Two independent message strings, each null until set. Nothing here fills one from the other.
 */
public class VideoMessageBean {
    private String fromUserMsg;
    private String toUserMsg;

    public String getFromUserMsg() {
        return fromUserMsg;
    }

    public void setFromUserMsg(String fromUserMsg) {
        this.fromUserMsg = fromUserMsg;
    }

    public String getToUserMsg() {
        return toUserMsg;
    }

    public void setToUserMsg(String toUserMsg) {
        this.toUserMsg = toUserMsg;
    }
}
