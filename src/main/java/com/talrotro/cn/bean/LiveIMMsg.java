package com.talrotro.cn.bean;

/**
 * 直播间消息, built locally for the message list.
 */
public class LiveIMMsg {

    private String type;
    private String name;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
