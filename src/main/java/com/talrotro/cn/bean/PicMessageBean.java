package com.talrotro.cn.bean;

/**
 * 图片消息 (info of a picture message).
 */
public class PicMessageBean {

    private String imageUrl;
    private String imageWidth;
    private String imageHeight;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }
}
