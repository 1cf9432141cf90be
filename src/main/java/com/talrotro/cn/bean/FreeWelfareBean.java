package com.talrotro.cn.bean;

/**
 * 免费福利 (Slide/welfare).
 */
public class FreeWelfareBean {

    private String picUrl;
    private String contentUrl;
    private String title;

    public String getPicUrl() {
        return picUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getTitle() {
        return title;
    }
}
