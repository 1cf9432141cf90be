package com.talrotro.cn.bean;

import java.util.List;

/**
 * VIP套餐 (Recharge/vipList).
 */
public class VIPPackageBean {

    private String isVip;
    private String vipLevel;
    private List<ListBean> list;
    private List<VipTooIsBean> vipTooIs;

    public String getIsVip() {
        return isVip;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<VipTooIsBean> getVipTooIs() {
        return vipTooIs;
    }

    public static class ListBean {

        private String rechargeId;
        private String money;
        private String original;
        private String sendCoin;
        private String desc;
        private String level;
        private boolean isEnable;//可购买, 本地使用

        public String getRechargeId() {
            return rechargeId;
        }

        public String getMoney() {
            return money;
        }

        public String getOriginal() {
            return original;
        }

        public String getSendCoin() {
            return sendCoin;
        }

        public String getDesc() {
            return desc;
        }

        public String getLevel() {
            return level;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }
    }

    public static class VipTooIsBean {

        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
