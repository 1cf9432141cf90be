package com.talrotro.cn.bean.event;

public class BlackListEventBean {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
