/*
 * Shows a paged list of video call records from the "VideoRecord/list" endpoint, with
 * pull-to-refresh and load-more. initView styles the title bar and wires the refresh listeners and
 * adapter; initData creates the parser and starts the first load. Each load posts the cursor
 * lastRequestId as "requestId", hands the response, shared records list, adapter and refresh
 * layout to ListResponseParser, and keeps the value it returns as the next cursor. isRefresh
 * decides whether a load resets the cursor to "0" first. Tapping an item child opens a personal
 * center page chosen by the stored userType.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.CallRecordAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.CallRecordBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.ListResponseParser;
import com.talrotro.cn.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallRecordActivity extends BaseActivity {

    @BindView(R.id.title_bar) RelativeLayout titleBar;
    @BindView(R.id.title_tv) TextView tvTitle;
    @BindView(R.id.smart_refresh_layout) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.records_rv) RecyclerView recyclerView;

    /**
     * The same instance is given to the adapter through setNewData and to parseListResponse, and
     * click positions index straight into it, so it must not be reassigned.
     */
    private List<CallRecordBean> records = new ArrayList<>();
    private ListResponseParser listLoader;
    private CallRecordAdapter adapter;
    private String userType;
    /**
     * True for pull-to-refresh and false for load-more. The first load from initData sees the
     * default false, but lastRequestId is still "0" then, so it still starts from the beginning.
     */
    private boolean isRefresh;
    /**
     * Paging cursor sent as "requestId". "0" requests from the start, and after each successful
     * load it holds whatever parseListResponse returned.
     */
    private String lastRequestId = "0";

    @Override
    public int initContentView() {
        return R.layout.activity_call_record;
    }

    @Override
    public void initView() {
        super.initView();
        // Falls back to "1" when nothing is stored. Only "2" switches to the anchor styling here
        // and in showEmptyView.
        userType = SpUtils.getInstance().getString("userType", "1");
        if ("2".equals(userType)) {// 主播
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }
        tvTitle.setText(R.string.video_records);
        setupRefresh();
        setupList();
    }

    private void showEmptyView() {
        // The empty view is inflated only on the first successful load and then reused, because
        // this runs after every response.
        if (adapter.getEmptyView() == null) {
            View view = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
            ImageView emptyImage = (ImageView) view.findViewById(R.id.empty_img);
            TextView emptyTips = (TextView) view.findViewById(R.id.empty_tips_tv);
            if ("2".equals(userType)) {// 主播
                emptyImage.setImageResource(R.mipmap.anchor_empty_img);
            }
            emptyTips.setText("暂无记录");
            adapter.setEmptyView(view);
        }
    }

    private void setupList() {
        setupRefresh();
        adapter = new CallRecordAdapter(this);
        adapter.setNewData(records);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The position from the adapter is used as an index into records, the list that
                // backs the adapter.
                CallRecordBean bean = records.get(i);
                Intent intent = new Intent();
                // The page opened is the other role's page: a type "2" viewer goes to the user
                // page, and every other type goes to the anchor page.
                if ("2".equals(userType)) {
                    intent.setClass(CallRecordActivity.this, UserPersonalCenterActivity.class);
                } else {
                    intent.setClass(CallRecordActivity.this, AnchorPersonalCenterActivity.class);
                }
                intent.putExtra("userId", bean.getUid());
                intent.putExtra("nickName", bean.getNickname());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setupRefresh() {
        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                // 刷新时从头加载list
                isRefresh = true;
                loadRecords();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                loadRecords();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        listLoader = new ListResponseParser(this);
        loadRecords();
    }

    private void loadRecords() {
        HashMap<String, Object> map = new HashMap<>();
        if (isRefresh) {
            // Only a refresh rewinds the cursor. Load-more keeps the cursor from the last
            // successful response, so it continues where that page ended.
            lastRequestId = "0";
        }
        map.put("requestId", lastRequestId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                // The cursor is left unchanged on error, so the next load-more asks for the same
                // page again.
                finishRefreshing();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefreshing();
                // The anonymous TypeToken subclass keeps the full generic type
                // BaseListBean<CallRecordBean> for Gson, which a plain class literal would lose to
                // erasure.
                Type type = new com.google.gson.reflect.TypeToken<BaseListBean<CallRecordBean>>() {
                }.getType();
                // isRefresh and the current cursor go to the parser along with the list. Its
                // return value becomes the cursor for the next load-more.
                lastRequestId = listLoader.parseListResponse(response.toString(), smartRefreshLayout,
                        adapter, records, type, isRefresh, lastRequestId);
                showEmptyView();
            }
        }, map, "VideoRecord/list");
    }

    /**
     * Both indicators are stopped because the callbacks do not track whether a refresh or a
     * load-more started the request.
     */
    private void finishRefreshing() {
        hideLoadingDialog();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }
}
