package com.talrotro.cn.bean;

/**
 * 系统消息 (UserMessage/systemMsg).
 */
public class SystemMessageBean {

    private String content;
    private String recivieTime;

    public String getContent() {
        return content;
    }

    public String getRecivieTime() {
        return recivieTime;
    }
}
