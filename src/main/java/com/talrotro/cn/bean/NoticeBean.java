package com.talrotro.cn.bean;

/**
 * 公告; only its ItemBean is used.
 */
public class NoticeBean {

    public static class ItemBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
