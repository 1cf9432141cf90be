/*
 * Lists the account's coin records with pull-to-refresh and load-more. initView gives the records
 * list to the adapter and points both gestures at loadRecords, with isRefresh recording which
 * gesture ran. initData creates the parser and makes the first request. Each request posts the
 * cursor lastRequestId. On success ListResponseParser gets the list, the adapter and the mode, and
 * returns the cursor for the next page.
 */
package com.talrotro.cn.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.AccountDetailAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.AccountDetailVo;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.ListResponseParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The account's coin ledger (Account/coinDetail), paged by requestId like the other record lists.
 */
public class AccountDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.records_rv)
    RecyclerView recyclerView;

    /**
     * This one list object is given to the adapter through setNewData and is passed to the parser
     * on every success; replacing it would separate the two.
     */
    private List<AccountDetailVo> records = new ArrayList<>();
    private AccountDetailAdapter adapter;
    private ListResponseParser listLoader;
    /**
     * Set by the gesture listeners before each request. It is still false for the first load from
     * initData, so that load sends the initial "0" without going through the reset branch.
     */
    private boolean isRefresh;
    /**
     * Paging cursor sent as requestId. It is "0" at start and after every refresh, and each
     * successful response replaces it with the parser's return value.
     */
    private String lastRequestId = "0";

    @Override
    public int initContentView() {
        return R.layout.activity_call_record;
    }

    @Override
    public void initView() {
        tvTitle.setText(R.string.str_account_detail);
        adapter = new AccountDetailAdapter();
        adapter.setNewData(records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                loadRecords();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                loadRecords();
            }
        });
    }

    @Override
    public void initData() {
        listLoader = new ListResponseParser(this);
        loadRecords();
    }

    private void loadRecords() {
        HashMap<String, Object> map = new HashMap<>();
        if (isRefresh) {
            // A refresh goes back to "0", whatever cursor earlier load-more calls had reached.
            lastRequestId = "0";
        }
        map.put("requestId", lastRequestId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                // Both indicators are stopped because the callback cannot tell which gesture
                // started the request. On error the cursor is unchanged, so the next load-more
                // sends the same requestId again.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // The anonymous TypeToken subclass keeps the full generic type
                // BaseListBean<AccountDetailVo> at runtime, so Gson can build typed items.
                Type type = new com.google.gson.reflect.TypeToken<BaseListBean<AccountDetailVo>>() {
                }.getType();
                // The parser receives isRefresh and the current cursor; its return value becomes
                // the cursor for the following load.
                lastRequestId = listLoader.parseListResponse(response.toString(), smartRefreshLayout,
                        adapter, records, type, isRefresh, lastRequestId);
            }
        }, map, "Account/coinDetail");
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }
}
