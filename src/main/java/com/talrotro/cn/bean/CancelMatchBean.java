package com.talrotro.cn.bean;

/**
 * Socket push "cancelMatch" / "base.cancel.call" / "signOut".
 */
public class CancelMatchBean {

    private String uid;

    public String getUid() {
        return uid;
    }
}
