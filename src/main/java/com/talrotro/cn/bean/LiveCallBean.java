package com.talrotro.cn.bean;

import java.io.Serializable;

/**
 * Socket push "call.launch"; passed to the call screens as the Intent extra "liveCallBean",
 * so it and everything it holds is Serializable.
 */
public class LiveCallBean implements Serializable {

    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public static class DataBean implements Serializable {

        private String callId;
        private String applyWait;//等待秒数
        private String coin;
        private String isBase;
        private String backgroundUrl;

        public String getCallId() {
            return callId;
        }

        public String getApplyWait() {
            return applyWait;
        }

        public String getCoin() {
            return coin;
        }

        public String getIsBase() {
            return isBase;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }
    }
}
