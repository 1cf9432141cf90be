package com.talrotro.cn.bean;

/**
 * Both values are text and stay null until set. Parse userCoin before any arithmetic.
 */
public class WechatBuyBean {
    private String userCoin;
    private String wxnumber;

    public String getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(String userCoin) {
        this.userCoin = userCoin;
    }

    public String getWxnumber() {
        return wxnumber;
    }

    public void setWxnumber(String wxnumber) {
        this.wxnumber = wxnumber;
    }
}
