package com.talrotro.cn.bean;

/**
 * Socket push "live.room": room heartbeat answer (times in seconds, as text).
 */
public class LiveHeartBean {

    private String status;
    private String totalTime;
    private String surplusTime;
    private String coin;

    public String getStatus() {
        return status;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public String getCoin() {
        return coin;
    }
}
