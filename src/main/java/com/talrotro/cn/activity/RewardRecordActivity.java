/*
 * Lists the user's prize records in a pull-to-refresh RecyclerView with paging. initData creates a
 * ListResponseParser and loads the first page; pulling down reloads from the start, and pulling up
 * fetches the next page. Paging depends on requestId, a cursor sent with every request and
 * replaced by the value the parser returns. isRefreshing tells the parser whether this is a reload
 * or a load-more. An empty view is attached after the first successful response.
 */
package com.talrotro.cn.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.adapter.RewardRecordAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.RewardRecordBean;
import com.talrotro.cn.utils.EdgeSpacingDecoration;
import com.talrotro.cn.utils.DensityUtils;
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
 * 中奖纪录
 */
public class RewardRecordActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * True only for a pull-down reload; the initial load and load-more run with false.
     */
    private boolean isRefreshing;
    private ListResponseParser listLoader;
    /**
     * The same list is handed to the adapter and to the parser on each response.
     */
    private List<RewardRecordBean> records = new ArrayList<>();
    private RewardRecordAdapter adapter;
    /**
     * Paging cursor; it starts at "0", and a refresh restores that value.
     */
    private String requestId = "0";

    @Override
    public int initContentView() {
        return R.layout.activity_reward_record;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("中奖纪录");
        initRefreshListeners();
        initRecyclerView();
    }

    @Override
    public void initData() {
        super.initData();
        listLoader = new ListResponseParser(this);
        loadRecords();
    }

    private void showEmptyView() {
        // Installed once; later calls find a view already set and do nothing, and the adapter
        // decides when to show it.
        if (adapter.getEmptyView() == null) {
            View view = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
            TextView tvEmptyTips = view.findViewById(R.id.empty_tips_tv);
            tvEmptyTips.setText("暂无记录");
            adapter.setEmptyView(view);
        }
    }

    private void initRecyclerView() {
        adapter = new RewardRecordAdapter();
        adapter.setNewData(records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 10 dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(DensityUtils.getInstance().dp2px(this, 10.0F), false));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshListeners() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                loadRecords();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = false;
                loadRecords();
            }
        });
    }

    private void loadRecords() {
        HashMap<String, Object> params = new HashMap<>();
        if (isRefreshing) {
            // A refresh restarts paging from "0" so the first page is fetched again.
            requestId = "0";
        }
        params.put("requestId", requestId);
        ApiManager.getInstance().post( new ResponseCallback() {
            @Override
            public void onError(Object object) {
                // Both outcomes stop the spinners; on error, requestId and records keep their
                // values, so the next pull asks for the same page.
                finishRefreshing();
            }

            @Override
            public void onSuccess(Object object) {
                finishRefreshing();
                Type type = new TypeToken<BaseListBean<RewardRecordBean>>() {
                }.getType();
                // Whatever cursor the parser returns becomes the one the next load-more sends.
                requestId = listLoader.parseListResponse(object.toString(), smartRefreshLayout, adapter, records, type, isRefreshing, requestId);
                showEmptyView();
            }
        }, params, "Active/lotteryRecord");
    }

    private void finishRefreshing() {
        hideLoadingDialog();
        // Both finish calls run because the callback does not track which gesture started the
        // request.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }
}
