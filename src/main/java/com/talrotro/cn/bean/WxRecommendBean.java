package com.talrotro.cn.bean;

/**
 * Socket push "inviteUnlock"; no field is read.
 */
public class WxRecommendBean {

}
