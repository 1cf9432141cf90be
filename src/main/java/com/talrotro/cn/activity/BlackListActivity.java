/*
 * Shows the user's blacklist as a refreshable, pageable list and lets entries be removed.
 * loadList() posts the current requestId cursor to "Blacklist/list". ListResponseParser merges the
 * reply into dataList and the adapter and returns the next cursor. A pull-to-refresh, the first
 * load and a BlackListEventBean all restart from "0", while load-more continues from the stored
 * cursor. Tapping an item's child view posts "Blacklist/removeBlack" for that user and removes it
 * locally when the code is "0".
 */
package com.talrotro.cn.activity;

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
import com.talrotro.cn.adapter.BlacklistAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.bean.event.BlackListEventBean;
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

public class BlackListActivity extends BaseActivity
{
	/**
	 * Shares the dataList instance passed to setNewData, so changes to dataList show after a
	 * notify call.
	 */
	private BlacklistAdapter adapter;
	private List<UserBaseBean> dataList = new ArrayList<>();
	/**
	 * Tells the parser whether to replace the list (true) or append to it (false); it also resets
	 * the cursor in loadList().
	 */
	private boolean isRefreshing;
	private ListResponseParser listHelper;
	/**
	 * Paging cursor returned by the parser; "0" requests the first page.
	 */
	private String requestId = "0";
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.smart_refresh_layout)
	SmartRefreshLayout smartRefreshLayout;
	private int selectedPosition;
	@BindView(R.id.title_bar)
	RelativeLayout titleBar;
	@BindView(R.id.title_tv)
	TextView tvTitle;
	private String userType;

	@Override
	protected void getBundleData()
	{
		super.getBundleData();
		this.userType = SpUtils.getInstance().getString("userType", "1");
	}

	@Override
	public void initView()
	{
		super.initView();
		this.tvTitle.setText(R.string.str_blacklist);
		if ("2".equals(this.userType))
			this.titleBar.setBackgroundResource(R.color.color_FC2D51);
		initRefreshLayout();
		initRecyclerView();
	}

	private void showEmptyView()
	{
		// The empty view is inflated only once and then reused by later loads.
		if (this.adapter.getEmptyView() == null)
		{
			View emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
			ImageView ivEmptyImg = (ImageView)emptyView.findViewById(R.id.empty_img);
			TextView tvEmptyTips = (TextView)emptyView.findViewById(R.id.empty_tips_tv);
			if ("2".equals(this.userType))
				ivEmptyImg.setImageResource(R.mipmap.anchor_empty_img);
			tvEmptyTips.setText("暂无黑名单");
			this.adapter.setEmptyView(emptyView);
		}
	}

	private void initRecyclerView()
	{
		this.adapter = new BlacklistAdapter();
		this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position)
			{
				// The user at this position is captured when the removal request is sent, and that
				// same user is removed when the reply arrives.
				BlackListActivity.this.selectedPosition = position;
				BlackListActivity.this.removeFromBlacklist();
			}
		});

		// Must run before any load, since the parser and removals work on this same list.
		this.adapter.setNewData(this.dataList);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.recyclerView.setAdapter(this.adapter);
	}

	private void initRefreshLayout()
	{
		this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout)
			{
				// Pull-to-refresh restarts from the first page by making loadList() reset
				// requestId to "0".
				BlackListActivity.this.isRefreshing = true;
				BlackListActivity.this.loadList();
			}
		});
		this.smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout)
			{
				// Load-more keeps the current requestId, so the next page follows the last one
				// received.
				BlackListActivity.this.isRefreshing = false;
				BlackListActivity.this.loadList();
			}
		});
	}

	@Override
	public void initData()
	{
		super.initData();
		// Created before the first loadList(), because onSuccess depends on it to parse the reply.
		this.listHelper = new ListResponseParser(this);
		loadList();
	}

	private void loadList()
	{
		HashMap<String,Object> params = new HashMap<>();
		// Example: after a refresh the cursor goes back to "0", whatever page load-more had
		// reached.
		if (this.isRefreshing)
			this.requestId = "0";
		params.put("requestId", this.requestId);
		ApiManager.getInstance().post(new ResponseCallback()
		{
			@Override
			public void onError(Object ex)
			{
				BlackListActivity.this.finishRefreshing();
			}

			@Override
			public void onSuccess(Object result)
			{
				// One response path serves both refresh and load-more, so finishRefreshing() ends
				// whichever indicator is active.
				BlackListActivity.this.finishRefreshing();
				Type type = new TypeToken<BaseListBean<UserBaseBean>>()
				{
				}.getType();
				// The returned cursor replaces requestId and is sent by the next load-more.
				BlackListActivity.this.requestId = BlackListActivity.this.listHelper.parseListResponse(result.toString(), BlackListActivity.this.smartRefreshLayout, BlackListActivity.this.adapter, BlackListActivity.this.dataList, type, BlackListActivity.this.isRefreshing, BlackListActivity.this.requestId);
				BlackListActivity.this.showEmptyView();
			}
		}
				, params, "Blacklist/list");
	}

	private void removeFromBlacklist()
	{
		HashMap<String,Object> params = new HashMap<>();
		// The user object is captured now and later removed by identity, so a list change before
		// the reply does not remove the wrong row.
		final UserBaseBean removedUser = this.dataList.get(this.selectedPosition);
		params.put("blackUid", removedUser.getUid());
		ApiManager.getInstance().post(new ResponseCallback()
		{
			@Override
			public void onError(Object ex)
			{
				ToastUtils.show(BlackListActivity.this.getApplicationContext(), "移除失败");
			}

			@Override
			public void onSuccess(Object result)
			{
				BaseBean baseBean = new Gson().fromJson((String)result, BaseBean.class);
				if ("0".equals(baseBean.getCode()))
				{
					ToastUtils.show(BlackListActivity.this.getApplicationContext(), "移除黑名单成功");
					// Removes the row locally without reloading the list from the server.
					BlackListActivity.this.dataList.remove(removedUser);
					BlackListActivity.this.adapter.notifyDataSetChanged();
				} else
				{
					ToastUtils.show(BlackListActivity.this.getApplicationContext(), baseBean.getMsg());
				}
			}
		}
				, params, "Blacklist/removeBlack");
	}

	private void finishRefreshing()
	{
		hideLoadingDialog();
		// Both are called because the caller does not record which gesture started the load.
		this.smartRefreshLayout.finishLoadMore();
		this.smartRefreshLayout.finishRefresh();
	}

	@OnClick({R.id.back_img})
	public void back()
	{
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(BlackListEventBean eventBean)
	{
		// An event sets refresh mode, so the list reloads from the first page.
		this.isRefreshing = true;
		loadList();
	}

	@Override
	public int initContentView()
	{
		return R.layout.activity_blacklist;
	}
}
