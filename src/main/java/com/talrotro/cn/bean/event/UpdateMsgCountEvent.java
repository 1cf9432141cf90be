/*
 * Posted with no data right after each sendMsg socket message is dispatched.
 */
package com.talrotro.cn.bean.event;

public class UpdateMsgCountEvent {

    public UpdateMsgCountEvent() {
    }
}
