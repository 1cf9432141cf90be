package com.talrotro.cn.bean;

/**
 * 充值公告 (Active/roll), shown by NoticeViewFlipperLayout.
 */
public class ChargeNoticeBean {

    private String content;

    public String getContent() {
        return content;
    }
}
