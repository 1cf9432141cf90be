/*
 * Carries one payResult string, null until set; its format is never checked.
 */
package com.talrotro.cn.bean.event;

public class PaySuccessEventBean {
    private String payResult;

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
