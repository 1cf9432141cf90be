package com.talrotro.cn.bean;

/**
 * 收益明细 (Account/userIncome).
 */
public class IncomeBean {

    private String createTime;
    private String incomeMoney;
    private String remark;
    private String type;

    public String getCreateTime() {
        return createTime;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }
}
