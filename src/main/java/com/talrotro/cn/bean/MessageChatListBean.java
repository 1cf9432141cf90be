/*
 * Wraps one page of IM chat messages with its request id and an isTop flag. The type parameter T
 * is passed to every MessageSocketBean, so all messages in the list share one info payload type.
 */
package com.talrotro.cn.bean;

import java.util.List;

/**
 * 消息中，IM聊天返回的消息列表
 */

public class MessageChatListBean<T> {

    private List<MessageSocketBean<T>> list;
    private String requestId;
    private String isTop;

    public List<MessageSocketBean<T>> getList() {
        return list;
    }

    public void setList(List<MessageSocketBean<T>> list) {
        this.list = list;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }
}
