package com.talrotro.cn.bean;

/**
 * Socket heartbeat, sent as JSON.
 */
public class SocketHeartBean {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
