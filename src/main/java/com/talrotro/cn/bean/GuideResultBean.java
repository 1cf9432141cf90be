/*
 * Holds a guide result: an overall status and one string each for the personal center, nearby,
 * task and wallet sections. It has no logic or validation.
 */
package com.talrotro.cn.bean;

public class GuideResultBean {

    /**
     * The status is text and stays null when it is not set, so put the constant on the left of
     * equals.
     */
    private String status;
    private String personalCenter;
    private String nearby;
    private String task;
    private String wallet;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPersonalCenter() {
        return personalCenter;
    }

    public void setPersonalCenter(String personalCenter) {
        this.personalCenter = personalCenter;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
