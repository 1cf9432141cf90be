package com.talrotro.cn.bean;

/**
 * Socket message envelope {type, data}.
 */
public class SocketBaseBean<T> {

    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
