package com.talrotro.cn.bean;

/**
 * All fields here are Strings that stay null until set.
 */
public class MsgChatTipsBean {
    /**
     * This is a string code, so match tipStatus with SHOW_TIPS.equals(...), not ==.
     */
    public static final String SHOW_TIPS = "0";

    private String tipStatus;
    private String leveTip;

    public String getTipStatus() {
        return tipStatus;
    }

    public void setTipStatus(String tipStatus) {
        this.tipStatus = tipStatus;
    }

    public String getLeveTip() {
        return leveTip;
    }

    public void setLeveTip(String leveTip) {
        this.leveTip = leveTip;
    }
}
