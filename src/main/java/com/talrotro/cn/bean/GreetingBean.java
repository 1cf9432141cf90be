package com.talrotro.cn.bean;

import java.util.List;

/**
 * 推荐主播与招呼语 (Novice/remTagAnchor).
 */
public class GreetingBean {

    private List<UserBaseBean> remlist;
    private List<MsgBean> msgList;

    public List<UserBaseBean> getRemlist() {
        return remlist;
    }

    public List<MsgBean> getMsgList() {
        return msgList;
    }

    public static class MsgBean {

        private String id;
        private String msg;

        public String getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }
    }
}
