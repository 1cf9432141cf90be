/*
 * Carries the reply state of a chat peer, the list of greeting strings, and the status constants
 * that callers compare isReply against.
 */
package com.talrotro.cn.bean;

import java.util.List;

/**
 * 检测主播是否已回复
 */

public class CheckReplyBean {
    /**
     * Compare these with equals against isReply; a null isReply matches none of the three.
     */
    public static final String STATUS_WAIT_REPLY = "2";//等待回复
    public static final String STATUS_GREETING = "1";//打招呼
    public static final String STATUS_SEND_MSG = "3";//可以发送消息
    /**
     *  是否回复 1未打招呼 ，2已打招呼未回复，3已回复
     */
    private String isReply;

    /**
     * 打招呼列表
     */
    private List<String> greetList;

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public List<String> getGreetList() {
        return greetList;
    }

    public void setGreetList(List<String> greetList) {
        this.greetList = greetList;
    }
}
