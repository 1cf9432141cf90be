package com.talrotro.cn.utils;

import com.talrotro.cn.bean.UserInfoBean;

/**
 * 登录用户信息：把接口返回的用户资料写入会话存储（SpUtils），供各界面读取
 */
public class UserInfoManager {
    private static UserInfoManager instance;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private UserInfoManager() {
    }

    /**
     * Writes the session keys the screens read, with the balance and VIP state (coinNum, isVip,
     * vipLevel) that the wallet also refreshes. userType decides the
     * route after login ("1" user, "2" anchor). A null bean writes nothing.
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        SpUtils sp = SpUtils.getInstance();
        sp.putString("userId", userInfo.getId());
        sp.putString("avatar", userInfo.getUserIcon());
        sp.putString("nickName", userInfo.getNickname());
        sp.putString("userType", userInfo.getUserType());
        sp.putString("attentionNum", userInfo.getAttentionNum());
        sp.putString("mobile", userInfo.getMobile());
        sp.putString("coinNum", userInfo.getUserCoin());
        sp.putString("isVip", userInfo.getIsVip());
        sp.putString("vipLevel", userInfo.getVipLevel());
        // the tag the home tab preselects (RecommendFragment)
        sp.putString("likeTag", userInfo.getLikeTag());
        // the anchor's prices, as MyQuoteActivity shows them
        sp.putString("videoQuote", userInfo.getVideoPrice());
        sp.putString("wechatQuote", userInfo.getWxPrice());
        // a base anchor's order tab is the call list (OrderListFragment), as the certification push stores it
        sp.putString("anchorType", userInfo.getIsBase());
    }
}
