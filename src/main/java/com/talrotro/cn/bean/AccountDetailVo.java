package com.talrotro.cn.bean;

/**
 * 收支明细的一行 (coin: signed amount as text; createTime: seconds as text).
 */
public class AccountDetailVo {

    private String ftype;//收支方式
    private String createTime;
    private String coin;

    public String getFtype() {
        return ftype;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCoin() {
        return coin;
    }
}
