package com.talrotro.cn.bean;

/**
 * 中奖记录 (Active/lotteryRecord).
 */
public class RewardRecordBean {

    private String title;
    private String content;
    private long create_time;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }
}
