/*
 * Describes one gift: id, name, coin price, preview and effect resources with their archive and
 * folder names, and a UI selection flag. Every server value stays a string.
 */
package com.talrotro.cn.bean;

public class GiftBean {

    private String id;
    private String name;
    /**
     * The price is text, so parse it before comparing it with a coin balance.
     */
    private String coin;
    private String previewUrl;
    private String effectUrl;
    private String type;
    private String zipFile;
    private String filesFold;
    /**
     * Starts false for every new instance, so a freshly loaded list has nothing selected until
     * setChecked is called.
     */
    private boolean isChecked;//增加标识属性，给礼物选中使用

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public String getFilesFold() {
        return filesFold;
    }

    public void setFilesFold(String filesFold) {
        this.filesFold = filesFold;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only changes this object's flag; it notifies nothing else.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
