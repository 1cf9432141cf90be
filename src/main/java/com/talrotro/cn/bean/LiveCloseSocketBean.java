package com.talrotro.cn.bean;

/**
 * Socket push "close.room".
 */
public class LiveCloseSocketBean {

    private String note;

    public String getNote() {
        return note;
    }
}
