/*
 * Shows the user's withdrawal records as a paged list inside a SmartRefreshLayout. Data loads
 * lazily on first display, on pull-to-refresh and on load-more, and all three go through loadData.
 * Each request posts the current requestId cursor to "Account/checkoutList". isRefresh decides
 * whether that cursor is first reset to "0". The response, the shared withdrawList and the adapter
 * go to ListResponseParser, and the cursor it returns is kept for the next load-more.
 */
package com.talrotro.cn.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.adapter.WithdrawAdapter;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.LazyLoadFragment;
import com.talrotro.cn.bean.WithdrawBean;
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
 * 提现
 */
public class WithdrawCashFragment extends LazyLoadFragment {

    /**
     * Filled by the generated binding class when the view is bound, and set back to null on
     * unbind.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private WithdrawAdapter adapter;
    /**
     * The same list is given to the adapter and to the parser on each successful load.
     */
    private List<WithdrawBean> withdrawList = new ArrayList<>();
    /**
     * Paging cursor sent as "requestId". It starts at "0", refresh resets it to "0", and otherwise
     * it holds whatever the parser returned last time.
     */
    private String requestId = "0";

    /**
     * True for pull-to-refresh and false for load-more. The first lazy load leaves it false, but
     * requestId is still "0" then, so the first page is requested anyway.
     */
    private boolean isRefresh;

    private ListResponseParser loader;

    @Override
    protected void initView() {
        // Created here, before any load can start, because onSuccess needs it to parse every
        // response.
        loader = new ListResponseParser(getActivity());
        setupRefresh();
        setupRecyclerView();
    }

    private void setupRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                loadData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                loadData();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new WithdrawAdapter();
        adapter.setNewData(withdrawList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyView() {
        if (adapter.getEmptyView() == null) {
            View emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
            ImageView emptyImage = emptyView.findViewById(R.id.empty_img);
            TextView emptyTips = emptyView.findViewById(R.id.empty_tips_tv);

            emptyImage.setImageResource(R.mipmap.anchor_empty_img);
            emptyTips.setText("暂无记录");
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void lazyLoadData() {
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // A refresh restarts paging from the first page, while load-more sends the cursor from the
        // previous parse.
        if (isRefresh) requestId = "0";
        params.put("requestId", requestId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                // On failure both indicators are stopped and the list and cursor are left
                // unchanged.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Type type = new com.google.gson.reflect.TypeToken<BaseListBean<WithdrawBean>>() {
                }.getType();
                // The parser receives isRefresh and the old cursor and returns the cursor to use
                // for the next load-more.
                requestId = loader.parseListResponse(response.toString(), smartRefreshLayout, adapter, withdrawList, type, isRefresh, requestId);
                // The empty view is inflated only once, because later calls find it already set on
                // the adapter.
                showEmptyView();
            }
        }, params, "Account/checkoutList");
    }

    private void finishRefresh() {
        // Both indicators are finished on every result, because nothing records which gesture
        // started the request.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_withdraw_record;
    }
}
