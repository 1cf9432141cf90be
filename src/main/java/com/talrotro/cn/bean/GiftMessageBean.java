package com.talrotro.cn.bean;

/**
 * 礼物消息 (info of a gift message).
 */
public class GiftMessageBean {

    private String giftId;
    private String giftName;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }
}
