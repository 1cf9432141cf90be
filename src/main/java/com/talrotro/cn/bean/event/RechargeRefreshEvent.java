/*
 * Filled by Gson from the data object of a recharge.refresh socket message, then posted to
 * EventBus unchanged.
 */
package com.talrotro.cn.bean.event;

public class RechargeRefreshEvent {
    private int cancel;
    private int uid;

    public int getCancel() {
        return cancel;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
