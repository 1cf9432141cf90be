package com.talrotro.cn.bean;

/**
 * Counts are primitive ints, so an unset count reads 0, never null. Any total is the caller's sum
 * of all three.
 */
public class UnReadMessageCountBean {
    private int normalCount;
    private int systemCount;
    private int customerCount;

    public int getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }
}
