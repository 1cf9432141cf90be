package com.talrotro.cn.bean;

import java.util.List;

/**
 * 钻石充值套餐 (Recharge/coinList).
 */
public class DiamondChargeBean {

    private String userCoin;
    private List<ListBean> list;

    public String getUserCoin() {
        return userCoin;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String rechargeId;
        private String money;
        private String coin;
        private String sendCoin;
        private String tagImg;
        private boolean isChecked;//选中状态, 本地使用

        public String getRechargeId() {
            return rechargeId;
        }

        public String getMoney() {
            return money;
        }

        public String getCoin() {
            return coin;
        }

        public String getSendCoin() {
            return sendCoin;
        }

        public String getTagImg() {
            return tagImg;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
