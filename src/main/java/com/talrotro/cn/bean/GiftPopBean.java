package com.talrotro.cn.bean;

import java.util.List;

/**
 * Socket push "gift.popup": gifts to suggest in a chat.
 */
public class GiftPopBean {

    private String toUid;
    private String key;
    private List<String> giftId;

    public String getToUid() {
        return toUid;
    }

    public String getKey() {
        return key;
    }

    public List<String> getGiftId() {
        return giftId;
    }
}
