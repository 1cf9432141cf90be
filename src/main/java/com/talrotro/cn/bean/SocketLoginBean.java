package com.talrotro.cn.bean;

/**
 * Socket login, sent as JSON on connect.
 */
public class SocketLoginBean {

    private String token;
    private String uid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
