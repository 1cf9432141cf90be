package com.talrotro.cn.bean;

import java.io.Serializable;

/**
 * 相册图片 (UserInfo/getPhotoList, UserInfo/addPhoto); passed in the Intent extra "urls".
 */
public class PhotoBean implements Serializable {

    private String id;
    private String imageUrl;
    private String checkStatus;//0 审核中, 1 通过, 2 未通过
    private boolean isSelect;//选中状态, 本地使用

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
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
