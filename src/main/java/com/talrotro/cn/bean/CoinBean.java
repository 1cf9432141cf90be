/*
 * Holds the account coin balance as text; the accessors use the name coin, while the field is
 * userCoin.
 */
package com.talrotro.cn.bean;

public class CoinBean {

    /**
     * 当前帐户金币
     */
    private String userCoin;

    public String getCoin() {
        return userCoin;
    }

    public void setCoin(String userCoin) {
        this.userCoin = userCoin;
    }
}
