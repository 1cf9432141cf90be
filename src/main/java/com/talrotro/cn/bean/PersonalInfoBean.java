package com.talrotro.cn.bean;

/**
 * Every field is a String and stays null until its setter runs, including prices, counts and
 * yes/no flags. Callers must null-check and parse before doing arithmetic or comparisons.
 */
public class PersonalInfoBean {

    private String id;
    private String jobs;
    private String birthday;
    private String userIcon;
    private String signature;
    private String voiceSignature;
    private String voiceSignatureTime;
    private String wxnumber;
    private String wxPrice;
    /**
     * Prices arrive as text. A blank or non-numeric value throws if passed straight to a parser
     * such as Integer.parseInt.
     */
    private String videoPrice;
    private String interest;
    private String userType;
    /**
     * These flag fields hold codes as strings, not booleans, so compare them with equals against
     * the expected code.
     */
    private String isWxnumber;
    private String isBuyWx;
    /**
     * intimacy is text too. Ordering users by it needs numeric parsing, since string order puts
     * "10" before "9".
     */
    private String intimacy;
    private String constellation;
    private String blackStatus;
    private String sex;
    private String nickname;
    /**
     * Like the flags above, isAttention is a string code. Its setter only changes this in-memory
     * object.
     */
    private String isAttention;
    private String workStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public String getVoiceSignatureTime() {
        return voiceSignatureTime;
    }

    public void setVoiceSignatureTime(String voiceSignatureTime) {
        this.voiceSignatureTime = voiceSignatureTime;
    }

    public String getWxnumber() {
        return wxnumber;
    }

    public void setWxnumber(String wxnumber) {
        this.wxnumber = wxnumber;
    }

    public String getWxPrice() {
        return wxPrice;
    }

    public void setWxPrice(String wxPrice) {
        this.wxPrice = wxPrice;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsWxnumber() {
        return isWxnumber;
    }

    public void setIsWxnumber(String isWxnumber) {
        this.isWxnumber = isWxnumber;
    }

    public String getIsBuyWx() {
        return isBuyWx;
    }

    public void setIsBuyWx(String isBuyWx) {
        this.isBuyWx = isBuyWx;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(String blackStatus) {
        this.blackStatus = blackStatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }
}
