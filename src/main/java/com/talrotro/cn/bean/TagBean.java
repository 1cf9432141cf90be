package com.talrotro.cn.bean;

/**
 * 标签 (Novice/userTag, Novice/profession, Novice/interest).
 */
public class TagBean {

    private String id;
    private String name;
    private boolean isChecked;//选中状态, 本地使用
    private boolean hasChecked;//已请求过, 本地使用

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }
}
