package com.talrotro.cn.bean;

/**
 * Profile record with every value held as a String. Unset fields are null.
 */
public class UserInfoBean {
    /**
     * Review status codes for the five *Status fields below. Compare with equals, e.g.
     * STATUS_CHECK_FAIL.equals(getNicknameStatus()). A null status matches none of the three.
     */
    public static final String STATUS_CHECKING = "1";
    public static final String STATUS_CHECK_FAIL = "2";
    public static final String STATUS_CHECK_SUCCESS = "3";
    private String id;
    private String userTag;
    private String nickname;
    private String userIcon;
    private String birthday;
    private String interest;
    private String voiceSignature;
    private String voiceSignatureTime;
    private String signature;
    private String authTime;
    private String jobs;
    private String authRemark;
    /**
     * Declared on one line, and wxPrice's accessors sit at the end of the class.
     */
    private String wxnumber, wxPrice;
    /**
     * Nothing in this class links authStatus to the STATUS_* codes.
     */
    private String authStatus;
    private String userType;
    /**
     * Counts such as attentionNum, fansNum, picCount and videoCount are text. Parse them before
     * arithmetic, as "9" + "1" gives "91".
     */
    private String attentionNum;
    private String fansNum;
    private String sex;
    private String mobile;
    /**
     * isVip is a string code, not a boolean. vipData, vipExpire and vipLevel are raw text and need
     * parsing before any date or level comparison.
     */
    private String isVip;
    private String vipData;
    private String vipExpire;
    private String vipLevel;
    private String picCount;
    private String videoCount;
    /**
     * Price text, with the same parsing rules as the counts above.
     */
    private String videoPrice;
    private String constellation;

    /**
     * Each of these five is stored independently, so one field in STATUS_CHECK_FAIL leaves the
     * others unchanged.
     */
    private String voiceSignatureStatus;//1:审核中 2:审核失败 3：审核成功
    private String userIconStatus;//1:审核中 2:审核失败 3：审核成功
    private String nicknameStatus;//1:审核中 2:审核失败 3：审核成功
    private String signatureStatus;//1:审核中 2:审核失败 3：审核成功
    private String wxnumberStatus;//1:审核中 2:审核失败 3：审核成功

    private String isBase;
    /**
     * userCoin is a balance in text form. A null or blank value must be handled before parsing.
     */
    private String userCoin;
    private String likeTag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAuthTime() {
        return authTime;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getAuthRemark() {
        return authRemark;
    }

    public void setAuthRemark(String authRemark) {
        this.authRemark = authRemark;
    }

    public String getWxnumber() {
        return wxnumber;
    }

    public void setWxnumber(String wxnumber) {
        this.wxnumber = wxnumber;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getVipData() {
        return vipData;
    }

    public void setVipData(String vipData) {
        this.vipData = vipData;
    }

    public String getVipExpire() {
        return vipExpire;
    }

    public void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getVoiceSignatureStatus() {
        return voiceSignatureStatus;
    }

    public void setVoiceSignatureStatus(String voiceSignatureStatus) {
        this.voiceSignatureStatus = voiceSignatureStatus;
    }

    public String getUserIconStatus() {
        return userIconStatus;
    }

    public void setUserIconStatus(String userIconStatus) {
        this.userIconStatus = userIconStatus;
    }

    public String getNicknameStatus() {
        return nicknameStatus;
    }

    public void setNicknameStatus(String nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getWxnumberStatus() {
        return wxnumberStatus;
    }

    public void setWxnumberStatus(String wxnumberStatus) {
        this.wxnumberStatus = wxnumberStatus;
    }

    public String getIsBase() {
        return isBase;
    }

    public void setIsBase(String isBase) {
        this.isBase = isBase;
    }

    public String getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(String userCoin) {
        this.userCoin = userCoin;
    }

    public String getLikeTag() {
        return likeTag;
    }

    public void setLikeTag(String likeTag) {
        this.likeTag = likeTag;
    }

    public String getWxPrice() {
        return wxPrice;
    }

    public void setWxPrice(String wxPrice) {
        this.wxPrice = wxPrice;
    }
}
