package com.talrotro.cn.bean;

/**
 * Wallet amounts are kept as received text, so parse each one before arithmetic, since "10" + "5"
 * gives "105". Each value is null until its setter runs.
 */
public class WalletInfoBean {

    public String getCheckoutAccount() {
        return checkoutAccount;
    }

    public void setCheckoutAccount(String checkoutAccount) {
        this.checkoutAccount = checkoutAccount;
    }

    public String getCheckoutRealname() {
        return checkoutRealname;
    }

    public void setCheckoutRealname(String checkoutRealname) {
        this.checkoutRealname = checkoutRealname;
    }

    private String checkoutAccount;
    private String checkoutRealname;
    private String balance;
    private String incomeCheckout;
    private String amount;
    private String actualBalance;
    private String shareReg;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIncomeCheckout() {
        return incomeCheckout;
    }

    public void setIncomeCheckout(String incomeCheckout) {
        this.incomeCheckout = incomeCheckout;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getActualBalance() {
        return actualBalance;
    }

    public void setActualBalance(String actualBalance) {
        this.actualBalance = actualBalance;
    }

    public String getShareReg() {
        return shareReg;
    }

    public void setShareReg(String shareReg) {
        this.shareReg = shareReg;
    }

    /**
     * Declared apart from the other amounts but follows the same rules: text, possibly null.
     */
    private String lotteryMoney;

    public String getLotteryMoney() {
        return lotteryMoney;
    }

    public void setLotteryMoney(String lotteryMoney) {
        this.lotteryMoney = lotteryMoney;
    }
}
