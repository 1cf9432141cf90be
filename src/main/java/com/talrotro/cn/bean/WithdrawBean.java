package com.talrotro.cn.bean;

/**
 * 提现记录 (Account/checkoutList).
 */
public class WithdrawBean {

    private String createTime;
    private String money;
    private String note;
    private String status;

    public String getCreateTime() {
        return createTime;
    }

    public String getMoney() {
        return money;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }
}
