package com.talrotro.cn.bean;

import java.util.List;

public class RecommendAnchorBean {

    /**
     * Defaults to false. The accessors are isLoaded() and setLoaded(), not isIsLoaded().
     */
    private boolean isLoaded;

    private List<UserBaseBean> list;

    public List<UserBaseBean> getList() {
        return list;
    }

    public void setList(List<UserBaseBean> list) {
        this.list = list;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }
}
