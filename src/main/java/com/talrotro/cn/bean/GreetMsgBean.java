package com.talrotro.cn.bean;

/**
 * 主播招呼语, built locally from a list of strings.
 */
public class GreetMsgBean {

    private String msg;
    private boolean isSelect;//选中状态

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
