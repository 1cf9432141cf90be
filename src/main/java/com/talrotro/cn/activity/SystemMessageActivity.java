/*
 * Shows the system message list with pull-to-refresh and load-more paging. initView colors the
 * title bar by user type and wires the refresh listeners and adapter; initData creates the
 * ListResponseParser and loads the first page. Each load posts requestId to UserMessage/systemMsg,
 * and the parser merges the reply into messages and returns the requestId for the next page. Every
 * successful load also posts an UpdateMsgCountEvent.
 */
package com.talrotro.cn.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.SystemMessageAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.SystemMessageBean;
import com.talrotro.cn.bean.event.UpdateMsgCountEvent;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.ListResponseParser;
import com.talrotro.cn.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;

    private ListResponseParser pageHelper;
    /**
     * Handed to the adapter in setupAdapter and to the parser on each successful load.
     */
    private List<SystemMessageBean> messages = new ArrayList<>();
    private SystemMessageAdapter adapter;
    /**
     * True for a pull-to-refresh; false for load-more and for the first load from initData.
     */
    private boolean isRefreshing;
    /**
     * Paging cursor: "0" asks for the first page, and each successful reply replaces it with the
     * value the parser returns.
     */
    private String requestId = "0";
    private String userType;

    @Override
    public int initContentView() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView() {
        super.initView();
        // userType defaults to "1" here, giving the color_feac00 title bar; any other value uses
        // color_FC2D51.
        userType = SpUtils.getInstance().getString("userType", "1");
        tvTitle.setText("系统消息");
        if ("1".equals(userType)) {
            titleBar.setBackgroundResource(R.color.color_feac00);
        } else {
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }
        setupRefreshListeners();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new SystemMessageAdapter();
        adapter.setNewData(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setupRefreshListeners() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                loadMessages();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = false;
                loadMessages();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The parser must exist before loadMessages runs, since onSuccess calls it.
        pageHelper = new ListResponseParser(this);
        loadMessages();
    }

    private void loadMessages() {
        HashMap<String, Object> map = new HashMap<>();
        // A refresh restarts paging from the first page; load-more keeps the cursor from the last
        // reply.
        if (isRefreshing) {
            requestId = "0";
        }
        map.put("requestId", requestId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                // Stops the indicators on failure too, leaving requestId unchanged so a retry asks
                // for the same page.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Type type = new TypeToken<BaseListBean<SystemMessageBean>>() {
                }.getType();
                requestId = pageHelper.parseListResponse(response.toString(), smartRefreshLayout,
                        adapter, messages, type, isRefreshing, requestId);
                // Posted after each successful load, whether the first page or a later one.
                EventBus.getDefault().post(new UpdateMsgCountEvent());
            }
        }, map, "UserMessage/systemMsg");

    }

    /**
     * Hides the loading dialog and ends both the refresh and the load-more indicators, whichever
     * one is running.
     */
    private void finishRefresh() {
        hideLoadingDialog();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @OnClick({R.id.back_img})
    public void back() {
        finish();
    }

}
