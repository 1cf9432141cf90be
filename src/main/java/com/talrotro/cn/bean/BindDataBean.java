package com.talrotro.cn.bean;

/**
 * Bind data handed over at install; only the channel is read.
 */
public class BindDataBean {

    private String channel;

    public String getChannel() {
        return channel;
    }
}
