/*
 * Describes one row of the conversation list: peer id, nickname, icon, last message text, time,
 * unread count, and the isTop and isSystem flags.
 */
package com.talrotro.cn.bean;

public class MessageItemBean {

    private String toUid;
    private String nickname;
    private String userIcon;
    private String lastContent;
    /**
     * The time is text here, unlike the long createTime on socket messages.
     */
    private String createTime;
    /**
     * Stored as an int, so it defaults to 0 when not set and can be shown or summed without
     * parsing.
     */
    private int noReadMsg;
    /**
     * isTop and isSystem are text flags; compare them with equals and expect null when they are
     * absent.
     */
    private String isTop;
    private String isSystem;

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getNoReadMsg() {
        return noReadMsg;
    }

    public void setNoReadMsg(int noReadMsg) {
        this.noReadMsg = noReadMsg;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }
}
