/*
 * Shows a paged list of users being followed, loaded from "Attention/list" with a requestId
 * cursor. initData creates the ListResponseParser and requests the first page. Pull-to-refresh
 * resets the cursor to "0", while load-more sends the cursor returned by the previous parse. The
 * parser fills fansList and the adapter and returns the next cursor. Tapping a row opens a profile
 * screen; a child click on a row posts "Attention/remove" for that user and removes the row on
 * code "0". An AttentionEventBean event handled on the main thread reloads from the first page.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.adapter.FansAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.FansBean;
import com.talrotro.cn.bean.event.AttentionEventBean;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ListResponseParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAttentionActivity extends BaseActivity
{
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Set by each trigger before loadAttentionList; true makes the load start over at requestId
     * "0" and tells the parser to replace the list rather than append to it.
     */
    private boolean isRefresh;

    private FansAdapter adapter;

    private String userType;

    private ListResponseParser listLoader;

    /**
     * Paging cursor sent with each list request; "0" requests the first page, and every successful
     * parse replaces it with the cursor returned by the parser.
     */
    private String requestId = "0";

    /**
     * Passed both to the adapter and to the parser, and indexed by position in the click handlers,
     * so rows are expected to line up with this list.
     */
    private List<FansBean> fansList = new ArrayList<>();

    /**
     * Written by the child-click handler immediately before cancelAttention reads it.
     */
    private int clickPosition;

    @Override
    public int initContentView()
    {
        return R.layout.activity_my_attention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView()
    {
        super.initView();
        userType = SpUtils.getInstance().getString("userType", "1");
        // Only "2" changes the title-bar color; other values keep the layout's own background.
        if ("2".equals(userType))
        {
            titleBar.setBackgroundResource(R.color.color_FC2D51);

        }
        tvTitle.setText(R.string.my_attention);
        initRefreshListeners();
        initAdapter();
    }

    private void showEmptyView()
    {
        // Inflated only once; later calls find the empty view already set and do nothing.
        if (adapter.getEmptyView() == null)
        {
            View emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
            ImageView imgEmpty = (ImageView) emptyView.findViewById(R.id.empty_img);
            TextView tvEmpty = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
            if ("2".equals(userType))
            {
                imgEmpty.setImageResource(R.mipmap.anchor_empty_img);
            }
            tvEmpty.setText("暂无关注");
            adapter.setEmptyView(emptyView);
        }
    }

    private void initAdapter()
    {
        adapter = new FansAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Every child click that the adapter reports is treated as a request to stop
                // following that row's user.
                clickPosition = position;
                cancelAttention();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                FansBean bean = fansList.get(position);
                Intent intent = new Intent();
                // A userType of "1" opens the anchor profile screen; any other value opens the
                // user profile screen.
                if ("1".equals(userType))
                {
                    intent.setClass(MyAttentionActivity.this, AnchorPersonalCenterActivity.class);
                } else
                {
                    intent.setClass(MyAttentionActivity.this, UserPersonalCenterActivity.class);
                }
                intent.putExtra("userId", bean.getUid());
                intent.putExtra("nickName", bean.getNickname());
                startActivity(intent);
            }
        });
        adapter.setNewData(fansList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshListeners()
    {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout)
            {
                isRefresh = true;
                loadAttentionList();
            }
        });

        // load more
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout)
            {
                isRefresh = false;
                loadAttentionList();
            }
        });
    }

    @Override
    public void initData()
    {
        super.initData();
        listLoader = new ListResponseParser(this);
        loadAttentionList();
    }

    private void loadAttentionList()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Without a refresh the previous cursor is kept, so a load-more continues from where the
        // last successful parse ended.
        if (isRefresh)
        {
            requestId = "0";
        }
        map.put("requestId", requestId);
        ApiManager.getInstance().post(new ResponseCallback()
        {
            @Override
            public void onError(Object errorMsg)
            {
                // On failure the cursor is left unchanged, so the next load-more requests the same
                // page again.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object responseMsg)
            {
                finishRefresh();
                Type type = new TypeToken<BaseListBean<FansBean>>()
                {
                }.getType();

                // The returned value becomes the cursor for the next load-more; for example, the
                // first load sends "0" and the following load-more sends whatever this call
                // returned.
                requestId = listLoader.parseListResponse(responseMsg.toString(), smartRefreshLayout, adapter, fansList, type, isRefresh, requestId);

                // Runs after every successful load, but the empty view is attached only the first
                // time.
                showEmptyView();
            }
        }, map, "Attention/list");
    }

    private void cancelAttention()
    {
        HashMap<String, Object> map = new HashMap<>();
        // The bean is captured now and later removed by identity rather than by index, so the
        // correct row is removed even if fansList changes before the response arrives.
        final FansBean target = fansList.get(clickPosition);
        map.put("attentionUid", target.getUid());
        ApiManager.getInstance().post(new ResponseCallback()
        {
            @Override
            public void onError(Object errorMsg)
            {
                ToastUtils.showToast(getApplicationContext(), R.string.cancel_attention_fail);
            }

            @Override
            public void onSuccess(Object responseMsg)
            {
                Gson gson = new Gson();
                // Unlike the list request, this handler casts the response to String instead of
                // calling toString().
                BaseBean bean = gson.fromJson((String) responseMsg, BaseBean.class);
                if ("0".equals(bean.getCode()))
                {
                    ToastUtils.showToast(getApplicationContext(), R.string.cancel_attention_success);
                    // Removes the row that was tapped and then redraws the whole list.
                    fansList.remove(target);
                    adapter.notifyDataSetChanged();
                } else
                {
                    ToastUtils.showToast(getApplicationContext(), bean.getMsg());
                }
            }
        }, map, "Attention/remove");
    }

    private void finishRefresh()
    {
        hideLoadingDialog();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @OnClick(R.id.back_img)
    public void back()
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the UI can be updated directly; it always reloads from the
     * first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AttentionEventBean eventBean)
    {
        isRefresh = true;
        loadAttentionList();
    }
}
