package com.talrotro.cn.base;

import java.util.List;

/**
 * 一页列表数据：list 为本页条目，requestId 为下一页的分页游标
 */
public class ListBean<T> {
    private List<T> list;
    private String requestId;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
