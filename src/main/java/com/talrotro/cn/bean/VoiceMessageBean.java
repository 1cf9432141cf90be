package com.talrotro.cn.bean;

/**
 * 语音消息 (info of a voice message).
 */
public class VoiceMessageBean {

    private String voiceUrl;
    private String duration;
    private int isRead;//1 已读

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getDuration() {
        return duration;
    }

    public int getIsRead() {
        return isRead;
    }
}
