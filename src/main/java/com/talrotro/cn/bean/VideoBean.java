package com.talrotro.cn.bean;

import java.io.Serializable;

/**
 * 视频 (UserInfo/getVideoList, UserInfo/addVideo); passed in the Intent extra "urls".
 */
public class VideoBean implements Serializable {

    private String id;
    private String videoUrl;
    private String videoCover;
    private String checkStatus;//0 审核中, 1 通过, 2 未通过
    private boolean isSelect;//选中状态, 本地使用

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
