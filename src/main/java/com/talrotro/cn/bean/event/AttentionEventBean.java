/*
 * Carries one boolean flag, false in a new instance until setHasAttention runs.
 */
package com.talrotro.cn.bean.event;

public class AttentionEventBean {
    private boolean hasAttention;//默认未关注

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }
}
