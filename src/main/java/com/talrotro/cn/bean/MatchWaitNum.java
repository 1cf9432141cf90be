/*
 * Holds the number of users waiting for a match, as text that callers must parse.
 */
package com.talrotro.cn.bean;

public class MatchWaitNum {

    private String waitNumber;

    public String getWaitNumber() {
        return waitNumber;
    }

    public void setWaitNumber(String waitNumber) {
        this.waitNumber = waitNumber;
    }
}
