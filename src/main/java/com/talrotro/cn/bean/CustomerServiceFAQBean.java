package com.talrotro.cn.bean;

import java.util.List;

/**
 * 客服FAQ消息 (info of a system message).
 */
public class CustomerServiceFAQBean {

    private String title;
    private List<QuestionBean> question;

    public String getTitle() {
        return title;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }

    public static class QuestionBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
