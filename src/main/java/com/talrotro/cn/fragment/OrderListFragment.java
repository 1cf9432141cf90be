/*
 * Shows one list of users whose meaning depends on the stored anchorType. With "1", it is a call
 * list loaded from "Call/baseList", and tapping a row launches a call; with any other value, it is
 * a grab list from "grab/grablist", and tapping grabs the user. The list reloads on every onResume
 * and on pull-to-refresh, and EventBus events add, remove or match orders live. A match event
 * opens VideoChatActivity, and an anchor status event switches the mode, stores it and rebuilds
 * the adapter. Both row actions ask for camera and audio permission first.
 */
package com.talrotro.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.activity.VideoChatActivity;
import com.talrotro.cn.adapter.GrabOrderAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.AnchorStatusBean;
import com.talrotro.cn.bean.CancelMatchBean;
import com.talrotro.cn.bean.MatchOrderBean;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.PermissionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GrabOrderAdapter userAdapter;//匹配列表适配器
    /**
     * Handed to the adapter via setNewData, so loaders and event handlers edit this list in place
     * and then notify.
     */
    private List<UserBaseBean> users = new ArrayList<>();//匹配列表用户数据

    private BaseActivity activity;
    private PermissionHelper permissionChecker;
    /**
     * Read from SpUtils in initView with "0" as the default, so a missing value means grab mode.
     * It decides the title, the adapter flag, the endpoint and the tap action.
     */
    private String anchorType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the order events below arrive for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);

        activity = (BaseActivity) getActivity();
        permissionChecker = new PermissionHelper(activity);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        anchorType = SpUtils.getInstance().getString("anchorType", "0");
        updateTitle();
        setupRefresh();
        setupAdapter();
    }

    @Override
    protected void initData() {
    }

    private void showEmptyView() {
        // The empty view is inflated at most once and is attached only after a successful load,
        // not when the adapter is set up.
        if (userAdapter.getEmptyView() == null) {

            View emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);//空列表时显示的STUB
            ImageView emptyImage = emptyView.findViewById(R.id.empty_img);
            TextView tvTip = emptyView.findViewById(R.id.empty_tips_tv);
            emptyImage.setImageResource(R.mipmap.anchor_empty_img);
            tvTip.setText("暂无用户");

            userAdapter.setEmptyView(emptyView);
        }
    }

    private void updateTitle() {
        if ("1".equals(anchorType)) {
            tvTitle.setText("呼叫列表");
        } else {
            tvTitle.setText("匹配列表");
        }
    }

    private void setupRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList();
            }
        });
    }

    private void setupAdapter() {
        // The flag is true in grab mode and false in call mode ("1").
        userAdapter = new GrabOrderAdapter("1".equals(anchorType) ? false : true);
        userAdapter.setNewData(users);
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row action runs only from onGranted; if permission is denied, nothing
                // happens.
                permissionChecker.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The uid is read from users when permission is granted, using the
                        // position of the tapped row.
                        String uid = users.get(position).getUid();
                        if ("1".equals(anchorType)) {
                            launchCall(uid);
                        } else {
                            grabUser(uid);
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(userAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from the server each time the fragment resumes, for example after
        // returning from another screen.
        refreshList();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        if ("1".equals(anchorType)) {//呼叫列表
            loadCallList();
        } else {//抢单列表
            loadGrabList();
        }
    }

    private void loadGrabList() {
        HashMap<String, Object> params = new HashMap<>();

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                // Finishing on both paths stops the pull-to-refresh indicator even when the
                // request fails.
                finishRefresh();//拉取成功或失败时都结束刷新
            }

            @Override
            public void onSuccess(Object object) {
                // Called before parsing, so the refresh also ends when the code is non-zero.
                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<UserBaseBean>>() {
                }.getType();
                BaseListBean<UserBaseBean> listInfo = gson.fromJson(object.toString(), type);
                String status = listInfo.getCode();
                ListBean<UserBaseBean> listBean = listInfo.getData();

                // Code "0" with non-null data replaces the whole list; otherwise the old rows
                // stay.
                if ("0".equals(status) && listBean != null) {
                    List<UserBaseBean> userInfos = listBean.getList();
                    users.clear();
                    users.addAll(userInfos);
                    userAdapter.notifyDataSetChanged();
                    showEmptyView();
                }
            }
        }, params, "grab/grablist");
    }

    private void loadCallList() {
        HashMap<String, Object> params = new HashMap<>();

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object object) {
                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<UserBaseBean>>() {
                }.getType();
                BaseListBean<UserBaseBean> listInfo = gson.fromJson(object.toString(), type);
                String status = listInfo.getCode();
                ListBean<UserBaseBean> listBean = listInfo.getData();

                if ("0".equals(status) && listBean != null) {
                    List<UserBaseBean> userInfos = listBean.getList();
                    users.clear();
                    users.addAll(userInfos);
                    userAdapter.notifyDataSetChanged();
                    showEmptyView();
                }
            }
        }, params, "Call/baseList");
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        smartRefreshLayout.finishRefresh();//结束刷新
    }

    /**
     * 发起呼叫
     *
     * @param uid 用户id
     */
    private void launchCall(String uid) {
        activity.showLoadingDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", uid);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                activity.hideLoadingDialog();
                ToastUtils.showToast(activity.getApplicationContext(), "呼叫失败，请重试！");
            }

            @Override
            public void onSuccess(Object object) {
                activity.hideLoadingDialog();
                // The list is refreshed after every parsed response; a non-zero code also shows
                // the server's message.
                refreshList();//成功失败都调用刷新列表
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) object, BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    refreshList();
                    ToastUtils.showToast(activity.getApplicationContext(), baseBean.getMsg());
                }
            }
        }, params, "Call/launchCall");
    }

    /**
     * 抢单
     *
     * @param uid 用户id
     */
    private void grabUser(String uid) {
        activity.showLoadingDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", uid);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                activity.hideLoadingDialog();
                ToastUtils.showToast(activity.getApplicationContext(), "匹配失败，请重试！");
            }

            @Override
            public void onSuccess(Object object) {
                activity.hideLoadingDialog();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                String code = baseBean.getCode();
                // On code "0" nothing more happens here; the video page opens only when
                // grabOrderSuccess receives a MatchSuccessInfoBean event.
                if (!"0".equals(code)) {
                    refreshList();
                    ToastUtils.showToast(activity.getApplicationContext(), baseBean.getMsg());
                }
            }
        }, params, "grab/click");
    }

    /**
     * 收到新的匹配订单时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addOrder(MatchOrderBean matchOrderBean) {
        UserBaseBean baseBean = matchOrderBean.getFromUser();
        // Duplicates are found by uid: if user "42" is already listed, another order from "42"
        // returns early and the list is unchanged.
        for (UserBaseBean bean : users) {
            if (baseBean.getUid().equals(bean.getUid())) {
                return;//去除重复的
            }
        }

        //最新添加
        users.add(baseBean);
        userAdapter.notifyDataSetChanged();
    }

    /**
     * 取消匹配时回调，更新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeOrder(CancelMatchBean cancelMatchBean) {
        String uid = cancelMatchBean.getUid();
        for (UserBaseBean bean : users) {
            if (uid.equals(bean.getUid())) {
                // The break right after the removal means the for-each iterator never advances
                // past the change, so no ConcurrentModificationException occurs; only the first
                // row with a matching uid is removed.
                users.remove(bean);
                userAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 匹配成功，打开视频页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void grabOrderSuccess(MatchSuccessInfoBean matchSuccessInfoBean) {
        Intent intent = new Intent(activity, VideoChatActivity.class);
        // The whole match info goes as the "matchInfo" extra for VideoChatActivity to read.
        intent.putExtra("matchInfo", matchSuccessInfoBean);
        startActivity(intent);
    }

    /**
     * 主播状态变化，调整列表
     */
    @Subscribe
    public void anchorStatusChanged(AnchorStatusBean statusBean) {
        // The new mode is stored so the next initView reads it. The title, adapter flag and data
        // source are then switched together.
        anchorType = statusBean.getIsBase();
        SpUtils.getInstance().putString("anchorType", anchorType);
        updateTitle();
        // A new adapter is built so its constructor flag matches the new mode. It takes over the
        // same users list, and the next successful load inflates a new empty view for it.
        setupAdapter();
        refreshList();
    }
}
