/*
 * Shows visitor records and visit counts fetched from the server. VIP members and userType "2" get
 * a paged list, and everyone else gets a horizontal avatar strip with an upgrade button. initView
 * picks the layout from stored flags and wires both lists and the refresh controls. initData then
 * fires the count request and the first page request together behind one loading dialog. Paging
 * uses requestId: refresh resets it to "0", load more sends the value the parser returned for the
 * last page, and every list response closes both refresh indicators and toggles the empty view.
 */
package com.talrotro.cn.activity;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.UnvipVisitorAdapter;
import com.talrotro.cn.adapter.VisitorRecordAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.VisitorCountBean;
import com.talrotro.cn.bean.VisitorRecordBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.EdgeSpacingDecoration;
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

public class VisitorRecordActivity extends BaseActivity {
    @BindView(R.id.title_bar) RelativeLayout titleBar;
    @BindView(R.id.title_tv) TextView tvTitle;
    @BindView(R.id.layout_unvip) RelativeLayout rlUnVip;
    @BindView(R.id.unvip_rv) RecyclerView rvUnVip;
    @BindView(R.id.vip_smart_refresh_layout) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.layout_vip) LinearLayout llVip;
    @BindView(R.id.vip_record_lv) ListView lvVipVisitorRecord;
    /**
     * These header views are not bound by annotation; addListHeader finds them in the inflated
     * header and loadVisitorCount fills them.
     */
    private RelativeLayout todayNumLayout;
    private TextView totalNumTv;
    private TextView todayNumTv;
    private TextView yesterdayNumTv;
    private ImageView myHeadImg;
    @BindView(R.id.empty_view) LinearLayout emptyView;
    @BindView(R.id.empty_img) ImageView imgEmpty;
    @BindView(R.id.empty_tips_tv) TextView tvEmpty;

    private String isVip;
    private String userType;
    private ListResponseParser listLoader;
    private UnvipVisitorAdapter unVipAdapter;
    private VisitorRecordAdapter recordAdapter;
    private boolean refreshing;
    /**
     * Paging cursor sent with each list request; "0" asks for the first page.
     */
    private String requestId = "0";
    private List<VisitorRecordBean> recordList = new ArrayList<>();

    @Override
    public int initContentView() {
        return R.layout.actiity_visitor_record;
    }

    @Override
    public void initView() {
        super.initView();
        userType = SpUtils.getInstance().getString("userType", "1");
        if ("2".equals(userType)) {
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }
        tvTitle.setText(R.string.visitor_records);
        isVip = SpUtils.getInstance().getString("isVip", "0");
        // Only users who are neither VIP ("1") nor userType "2" get the non-VIP strip. For
        // example, isVip "0" with userType "1", which are also the stored defaults, shows rlUnVip,
        // while isVip "0" with userType "2" shows the list.
        if (!"1".equals(isVip) && !"2".equals(userType)) {
            rlUnVip.setVisibility(View.VISIBLE);
        } else {
            llVip.setVisibility(View.VISIBLE);
        }
        // Both lists are built whichever layout is visible, because loadVisitorCount fills the
        // header and the strip in every case.
        setupRefresh();
        setupVipList();
        setupUnVipList();
        setEmptyState();
    }

    private void setEmptyState() {
        // The image changes only for userType "2"; the text is the same for everyone.
        if ("2".equals(userType)) imgEmpty.setImageResource(R.mipmap.anchor_empty_img);
        tvEmpty.setText("暂无访客");
    }

    private void setupVipList() {
        // The header goes in before setAdapter, since older ListView versions reject addHeaderView
        // once an adapter is set.
        addListHeader();
        recordAdapter = new VisitorRecordAdapter(this, recordList);
        recordAdapter.setAvatarClickListener(new VisitorRecordAdapter.AvatarClickListener() {
            @Override
            public void onAvatarClick(int position) {
                // position indexes recordList directly, the same list object the adapter was
                // given.
                VisitorRecordBean recordBean = recordList.get(position);
                Intent intent = new Intent();
                intent.putExtra("userId", recordBean.getUid());
                intent.putExtra("nickName", recordBean.getNickname());
                // userType "2" opens UserPersonalCenterActivity, and others open
                // AnchorPersonalCenterActivity; both get the visitor's uid and nickname.
                if ("2".equals(userType)) {
                    intent.setClass(VisitorRecordActivity.this, UserPersonalCenterActivity.class);
                } else {
                    intent.setClass(VisitorRecordActivity.this, AnchorPersonalCenterActivity.class);
                }
                startActivity(intent);
            }
        });
        lvVipVisitorRecord.setAdapter(recordAdapter);
    }

    private void addListHeader() {
        // Inflated without a parent, so the ListView supplies its layout params when the header is
        // added.
        View headerView = getLayoutInflater().inflate(R.layout.lv_header_visitor_record, null);
        todayNumLayout = (RelativeLayout) headerView.findViewById(R.id.today_num_layout);
        if ("2".equals(userType)) {
            todayNumLayout.setBackgroundResource(R.drawable.circle_fc2d51);
        } else {
            todayNumLayout.setBackgroundResource(R.drawable.circle_feac00);
        }
        totalNumTv = (TextView) headerView.findViewById(R.id.total_num_tv);
        todayNumTv = (TextView) headerView.findViewById(R.id.today_num_tv);
        yesterdayNumTv = (TextView) headerView.findViewById(R.id.yesterday_num);
        myHeadImg = (ImageView) headerView.findViewById(R.id.my_head_img);
        String avatar = SpUtils.getInstance().getString("avatar", "");
        // Shows the stored avatar cropped to a circle.
        Glide.with(this).load(avatar).bitmapTransform(new Transformation[]{new CropCircleTransformation(this)}).into(myHeadImg);
        lvVipVisitorRecord.addHeaderView(headerView);
    }

    private void setupRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The flag makes loadVisitorList reset requestId to "0" and is passed on to the
                // parser.
                refreshing = true;
                loadVisitorList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshing = false;
                loadVisitorList();
            }
        });
    }

    private void setupUnVipList() {
        unVipAdapter = new UnvipVisitorAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvUnVip.setLayoutManager(layoutManager);
        // 16 dp, converted to pixels for this screen, is the spacing handed to the decoration.
        rvUnVip.addItemDecoration(new EdgeSpacingDecoration(DensityUtils.getInstance().dp2px(this, 16.0F), false));
        rvUnVip.setAdapter(unVipAdapter);
        rvUnVip.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    @Override
    public void initData() {
        // Created before any request is sent, because the list callback uses it to parse each
        // page.
        listLoader = new ListResponseParser(this);
        super.initData();
        // One loading dialog covers both requests; whichever response arrives first hides it.
        showLoadingDialog();
        loadVisitorCount();
        loadVisitorList();
    }

    private void loadVisitorCount() {
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object throwable) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                Type type = new com.google.gson.reflect.TypeToken<BaseBean<VisitorCountBean>>() {}.getType();
                Gson gson = new Gson();
                BaseBean baseBean = (BaseBean) gson.fromJson(result.toString(), type);
                String code = baseBean.getCode();
                VisitorCountBean visitorCount = (VisitorCountBean) baseBean.getData();
                // Counts and avatars update only when code is "0" and data is present; otherwise
                // the header keeps its layout text.
                if ("0".equals(code) && visitorCount != null) {
                    String totalNum = visitorCount.getCount();
                    String todayNum = visitorCount.getCountToday();
                    String yesterdayNum = visitorCount.getCountYesterday();
                    totalNumTv.setText(totalNum);
                    todayNumTv.setText(todayNum);
                    yesterdayNumTv.setText(yesterdayNum);
                    List<String> imgList = visitorCount.getVisitorImg();
                    // The same response feeds the non-VIP avatar strip, even when that strip is
                    // hidden.
                    unVipAdapter.setNewData(imgList);
                }
            }
        }, params, "UserVisitor/countVisitor");
    }

    private void loadVisitorList() {
        HashMap<String, Object> params = new HashMap<>();
        // Refresh starts from the first page again, while load more keeps the cursor from the last
        // response, e.g. "0" first and then the value the first page returned.
        if (refreshing) {
            requestId = "0";
        }
        params.put("requestId", requestId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object throwable) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                Type type = new com.google.gson.reflect.TypeToken<BaseListBean<VisitorRecordBean>>() {}.getType();
                // The parser returns the cursor for the next page, which becomes requestId for the
                // next load more; refreshing is passed so it knows which kind of load this was.
                requestId = listLoader.parseListResponse(result.toString(), smartRefreshLayout, recordAdapter, recordList, type, refreshing, requestId);
                // Checked after parsing so that the empty view matches the list just shown.
                if (recordList == null || recordList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }, params, "UserVisitor/list");
    }

    /**
     * Both indicators are closed because the callback does not track whether refresh or load more
     * started the request.
     */
    private void finishRefresh() {
        hideLoadingDialog();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @OnClick(R.id.tv_vip_now)
    public void openVip() {
        Intent intent = new Intent(this, RechargeActivity.class);
        // Recharge opens with the "tab" extra set to "tabVip", and this screen stays underneath
        // it.
        intent.putExtra("tab", "tabVip");
        startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }
}
