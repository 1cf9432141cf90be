/*
 * Shows the user's income records in a RecyclerView, with pull-to-refresh and load-more. A pull
 * sets refreshing to true, which resets the paging cursor to "0"; load-more keeps the current
 * cursor. Each response goes to ListResponseParser together with the list, adapter, refresh layout
 * and flag, and the parser returns the next cursor. Data loads whenever the view is created,
 * whether or not the fragment is visible.
 */
package com.talrotro.cn.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.adapter.IncomeAdapter;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.LazyLoadFragment;
import com.talrotro.cn.bean.IncomeBean;
import com.talrotro.cn.utils.ListResponseParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收益明细
 */

public class IncomeFragment extends LazyLoadFragment {
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The same instance is given to the adapter through setNewData, and the parser fills it.
     */
    private List<IncomeBean> incomeList = new ArrayList<>();
    private IncomeAdapter incomeAdapter;
    /**
     * True for a pull-to-refresh and false for load-more; the first load runs with false, but the
     * cursor already starts at "0".
     */
    private boolean refreshing;
    private ListResponseParser recordHelper;
    /**
     * Paging cursor sent as "requestId"; it starts at "0" and is replaced with the parser's return
     * value after each successful load.
     */
    private String requestId = "0";

    @Override
    public int setContentView() {
        return R.layout.fragment_incom_record;
    }

    @Override
    protected void initView() {
        // Created before the listeners are bound, because every load passes its responses to it.
        recordHelper = new ListResponseParser(getActivity());
        bindRefreshListeners();
        initRecyclerView();
    }

    private void bindRefreshListeners(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set before loading so that loadIncomeData resets the cursor to "0".
                refreshing = true;
                loadIncomeData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Cleared so that the next page continues from the stored cursor.
                refreshing = false;
                loadIncomeData();
            }
        });
    }

    private void initRecyclerView() {
        incomeAdapter = new IncomeAdapter();
        incomeAdapter.setNewData(incomeList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(incomeAdapter);
    }


    /**
     * Inflates and attaches the empty view only once; later calls see it already set and do
     * nothing.
     */
    private void showEmptyView() {
        if (incomeAdapter.getEmptyView() == null) {
            View emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
            ImageView emptyImg = emptyView.findViewById(R.id.empty_img);
            TextView tipsTv = emptyView.findViewById(R.id.empty_tips_tv);
            emptyImg.setImageResource(R.mipmap.anchor_empty_img);
            tipsTv.setText("暂无记录");
            incomeAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void lazyLoadData() {
        loadIncomeData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls lazyLoadData directly, so data loads every time the view is created.
        lazyLoadData();
    }

    /**
     * 获取我的收益记录数据。
     */
    private void loadIncomeData() {
        HashMap<String, Object> params = new HashMap<>();
        // A refresh starts again from "0"; load-more keeps the cursor from the last response.
        if (refreshing) {
            requestId = "0";
        }
        params.put("requestId", requestId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object o) {
                // Stops any spinner on failure; the cursor and list stay unchanged.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object o) {
                finishRefresh();
                Type type = new TypeToken<BaseListBean<IncomeBean>>() {
                }.getType();
                // The parser uses the refreshing flag and the old cursor and returns the cursor
                // for the next page; the result is stored here.
                requestId = recordHelper.parseListResponse(o.toString(), smartRefreshLayout, incomeAdapter, incomeList, type, refreshing, requestId);
                showEmptyView();
            }

        },params,"Account/userIncome");
    }

    /**
     * Both are finished because the load may have come from either gesture.
     */
    private void finishRefresh(){
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }


}
