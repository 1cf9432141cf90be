package com.talrotro.cn.bean;

/**
 * Socket push "live.anchor": the anchor's review result.
 */
public class AnchorStatusBean {

    private String authStatus;//认证状态
    private String isBase;//主播类型

    public String getAuthStatus() {
        return authStatus;
    }

    public String getIsBase() {
        return isBase;
    }
}
