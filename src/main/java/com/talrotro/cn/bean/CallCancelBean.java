/*
 * Serializable holder pairing a call id with a cancal value, both kept as strings, so the pair can
 * be passed whole wherever Java serialization is used.
 */
package com.talrotro.cn.bean;

import java.io.Serializable;

public class CallCancelBean implements Serializable {

    private String callId;
    private String cancal;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCancal() {
        return cancal;
    }

    public void setCancal(String cancal) {
        this.cancal = cancal;
    }
}
