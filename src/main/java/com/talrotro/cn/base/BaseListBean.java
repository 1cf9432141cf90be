package com.talrotro.cn.base;

/**
 * 列表接口返回的数据结构 {code, msg, data: {list, requestId}}
 */
public class BaseListBean<T> {
    private String code;
    private String msg;
    private ListBean<T> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ListBean<T> getData() {
        return data;
    }

    public void setData(ListBean<T> data) {
        this.data = data;
    }
}
