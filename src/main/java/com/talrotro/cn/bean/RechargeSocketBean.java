package com.talrotro.cn.bean;

/**
 * Socket push "recharge".
 */
public class RechargeSocketBean {

    private String activeUrl;

    public String getActiveUrl() {
        return activeUrl;
    }
}
