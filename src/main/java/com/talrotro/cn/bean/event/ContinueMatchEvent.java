/*
 * Has no fields; an instance signals only through its class.
 */
package com.talrotro.cn.bean.event;

public class ContinueMatchEvent {

    public ContinueMatchEvent() {
    }
}
