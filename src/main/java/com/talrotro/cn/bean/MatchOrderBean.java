package com.talrotro.cn.bean;

/**
 * Socket push "match" / "call.list": a user waiting for an anchor.
 */
public class MatchOrderBean {

    private UserBaseBean fromUser;

    public UserBaseBean getFromUser() {
        return fromUser;
    }
}
