/*
 * Shows a vertical list of welfare entries fetched from the "Slide/welfare" endpoint and opens
 * each one in WebViewActivity. initView creates an adapter over welfareList and adds the spacing
 * decoration and the click handler. initData then posts an empty parameter map. The success
 * callback parses the JSON into BaseListBean<FreeWelfareBean>, appends the items to welfareList
 * and refreshes the adapter. The click handler reads from that same list by position, so the list
 * and the adapter must stay in step.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.adapter.FreeWelfareAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.FreeWelfareBean;
import com.talrotro.cn.utils.EdgeSpacingDecoration;
import com.talrotro.cn.utils.DensityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeWelfareActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private FreeWelfareAdapter adapter;

    /**
     * Shared list: loadData fills it and the click handler indexes it. It starts empty so the
     * adapter has something to hold before the response arrives.
     */
    private List<FreeWelfareBean> welfareList = new ArrayList<>();

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_free_welfare;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("免费福利");

        adapter = new FreeWelfareAdapter();
        adapter.setNewData(welfareList);
        // Fires for child views of a row. Position i indexes welfareList, so this assumes the
        // adapter shows exactly those items in the same order.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int i) {
                Intent intent = new Intent(FreeWelfareActivity.this, WebViewActivity.class);
                intent.putExtra("paramsUrl", welfareList.get(i).getContentUrl());
                intent.putExtra("title", welfareList.get(i).getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Converts 10dp to pixels for the current density, e.g. 30px at a density of 3.0.
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(DensityUtils.getInstance().dip2px(this, 10.0F)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    /**
     * The loading dialog is hidden in both callbacks, so it does not stay on screen after a failed
     * request.
     */
    private void loadData() {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<FreeWelfareBean>>() {
                }.getType();
                BaseListBean<FreeWelfareBean> welfareBeanBaseListBean = gson.fromJson(o.toString(), type);
                String code = welfareBeanBaseListBean.getCode();
                ListBean<FreeWelfareBean> listBean = welfareBeanBaseListBean.getData();
                // Items are added only when code is "0", data is present and the list is
                // non-empty. Otherwise the screen stays as it was and no message is shown.
                if ("0".equals(code) && listBean != null) {
                    List<FreeWelfareBean> list = listBean.getList();
                    if (list != null && !list.isEmpty()) {
                        // Appends rather than replaces, so calling loadData a second time would
                        // show each entry twice.
                        welfareList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Object o) {
                // An error only dismisses the dialog, and the list keeps whatever it held.
                hideLoadingDialog();
            }
        }, params, "Slide/welfare");
    }
}
