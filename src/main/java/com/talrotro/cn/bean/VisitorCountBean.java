package com.talrotro.cn.bean;

import java.util.List;

/**
 * Counts are strings, so parse them before summing countToday and countYesterday.
 */
public class VisitorCountBean {
    private String count;
    private String countToday;
    private String countYesterday;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCountToday() {
        return countToday;
    }

    public void setCountToday(String countToday) {
        this.countToday = countToday;
    }

    public String getCountYesterday() {
        return countYesterday;
    }

    public void setCountYesterday(String countYesterday) {
        this.countYesterday = countYesterday;
    }

    /**
     * Stores the given list reference as is. It may be null, so check before iterating.
     */
    private List<String> visitorImg;

    public List<String> getVisitorImg() {
        return visitorImg;
    }

    public void setVisitorImg(List<String> visitorImg) {
        this.visitorImg = visitorImg;
    }
}
