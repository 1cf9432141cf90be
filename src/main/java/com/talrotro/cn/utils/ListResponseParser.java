/*
 * Turns a JSON list response into page data for a list screen that uses SmartRefreshLayout. Both
 * overloads do the same work: one takes a BaseAdapter and a String response, the other a
 * RecyclerView.Adapter and any object whose toString is the JSON. On success the page is added to
 * the caller's list, the adapter is told to redraw, load-more is switched on or off by page size,
 * and the server's requestId is returned. On failure the server message is shown as a toast.
 */
package com.talrotro.cn.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

public class ListResponseParser {
    private Context context;

    public ListResponseParser(Context context) {
        this.context = context;
    }

    public String parseListResponse(String response,
                                    SmartRefreshLayout smartRefreshLayout, BaseAdapter adapter, List list, Type type,
                                    boolean isRefresh, String requestId) {
        Gson gson = new Gson();
        // type should be the full BaseListBean type, for example one built with TypeToken, so Gson
        // can build the list items as their bean class.
        BaseListBean baseBean = gson.fromJson(response, type);
        String code = baseBean.getCode();
        ListBean data = baseBean.getData();
        if ("0".equals(code) && data != null) {
            // A refresh drops the old rows first; a load-more keeps them and appends the new page.
            if (isRefresh) {
                list.clear();
            }
            // The caller keeps the returned value and passes it back on the next call. On failure
            // the given requestId comes back unchanged, so "abc" in gives "abc" out.
            requestId = data.getRequestId();
            List dataList = data.getList();
            if (dataList != null) {
                list.addAll(data.getList());
            }
            adapter.notifyDataSetChanged();
            // smartRefreshLayout.setEnableLoadMore gets true only when this page held 20 or more items, and false
            // for a short, empty or missing page.
            if (dataList != null && dataList.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            ToastUtils.showToast(context.getApplicationContext(), baseBean.getMsg());
        }
        return requestId;
    }


    public String parseListResponse(Object response,
                                    SmartRefreshLayout smartRefreshLayout, RecyclerView.Adapter adapter, List list, Type type,
                                    boolean isRefresh, String requestId) {
        Gson gson = new Gson();
        BaseListBean baseBean = gson.fromJson(response.toString(), type);
        String code = baseBean.getCode();
        ListBean data = baseBean.getData();
        if ("0".equals(code) && data != null) {
            if (isRefresh) {
                list.clear();
            }
            requestId = data.getRequestId();
            List dataList = data.getList();
            if (dataList != null) {
                list.addAll(data.getList());
            }
            adapter.notifyDataSetChanged();
            // As in the other overload, a page of 20 or more items turns load-more on: 20 items
            // enable it and 19 disable it.
            if (dataList != null && dataList.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            ToastUtils.showToast(context.getApplicationContext(), baseBean.getMsg());
        }
        return requestId;
    }
}
