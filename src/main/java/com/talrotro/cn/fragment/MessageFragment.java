/*
 * Shows the current user's message contacts and keeps the list in step with the server. Every
 * resume, pull-to-refresh, incoming MessageSocketBean event and successful clear calls
 * loadMessages, which posts to UserMessage/contactsList, refills the shared messageList in place
 * and notifies the adapter. Tapping a row opens either the system message screen or a chat with
 * that contact. The delete icon sends all contact uids to UserMessage/clearContacts, then reloads
 * and posts UpdateMsgCountEvent.
 */
package com.talrotro.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.talrotro.cn.activity.MessageChatActivity;
import com.talrotro.cn.activity.SystemMessageActivity;
import com.talrotro.cn.adapter.MessageListAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.MessageItemBean;
import com.talrotro.cn.bean.MessageSocketBean;
import com.talrotro.cn.bean.event.UpdateMsgCountEvent;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;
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

/**
 * 消息列表界面
 */
public class MessageFragment extends BaseFragment {

    private MessageListAdapter messageAdapter;

    /**
     * Host activity, cast in onCreate; finishRefresh hides its loading dialog and the delete
     * callbacks use it for toast context, so a host that is not a BaseActivity makes the cast
     * throw.
     */
    private BaseActivity activity;
    /**
     * One list for the fragment's life: the adapter is given it once, and loads clear and refill
     * it rather than replace it, so messageList.get(position) in the click handler indexes the
     * rows on screen.
     */
    private List<MessageItemBean> messageList = new ArrayList<>();

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.message_rv)
    RecyclerView rvMessage;

    //当前用户类型（普通用户：1 主播：2）
    private String userType;

    @Override
    public void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // With no stored type this is "1", an ordinary user; initView and showEmptyView compare it
        // with "2" to apply anchor styling.
        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Paired with unregister in onDestroy, so receiveMessage gets socket events only between
        // the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from a chat or the system message screen shows
        // server-side changes.
        loadMessages();
    }

    @Override
    protected void initView() {
        if ("2".equals(userType)) {
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }

        setupRefresh();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        messageAdapter = new MessageListAdapter();
        messageAdapter.setNewData(messageList);
        rvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMessage.setAdapter(messageAdapter);


        //聊天列表条目点击事件
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageItemBean messageBean = messageList.get(position);
                // Rows with isSystem "1" open the system message screen with no extras; every
                // other row opens a chat with the contact's nickname and uid under "nickName" and
                // "TO_UID".
                if ("1".equals(messageBean.getIsSystem())) {
                    Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MessageChatActivity.class);
                    intent.putExtra("nickName", messageBean.getNickname());
                    intent.putExtra("TO_UID", messageBean.getToUid());
                    startActivity(intent);
                }
            }
        });
    }

    //初始化下拉刷新控件
    private void setupRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages();
            }
        });
    }

    //显示空视图
    private void showEmptyView() {
        // Inflated only on the first call; later calls find the adapter's empty view already set
        // and do nothing. The adapter displays it while its list is empty.
        if (messageAdapter.getEmptyView() == null) {
            View emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
            emptyView.setVisibility(View.VISIBLE);
            ImageView imgEmpty = emptyView.findViewById(R.id.empty_img);
            TextView tvTipsEmpty = emptyView.findViewById(R.id.empty_tips_tv);
            if ("2".equals(userType)) {
                imgEmpty.setImageResource(R.mipmap.anchor_empty_img);
            }
            tvTipsEmpty.setText("暂无消息");
            messageAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 加载消息列表数据
     */
    private void loadMessages() {
        HashMap<String, Object> params = new HashMap<>();

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                // Errors only end refresh; the shown list is left as it was.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object object) {
                // Refresh ends before parsing, so the spinner and loading dialog close even when
                // the code is not "0".
                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MessageItemBean>>() {
                }.getType();
                BaseListBean<MessageItemBean> t = gson.fromJson(object.toString(), type);
                String code = t.getCode();
                // Only code "0" changes the list. Null data leaves it untouched; data with a null
                // list empties it, so two shown rows become zero and the empty view appears.
                if ("0".equals(code)) {
                    ListBean<MessageItemBean> listBean = t.getData();
                    if (listBean != null) {
                        List<MessageItemBean> list = listBean.getList();
                        messageList.clear();
                        if (list != null) {
                            messageList.addAll(list);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }

                    showEmptyView();
                }
            }
        }, params, "UserMessage/contactsList");
    }

    private void finishRefresh() {
        // Ends both refresh and load-more states and the loading dialog, whichever of them started
        // this load.
        activity.hideLoadingDialog();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * 删除消息列表中所有数据
     */
    @OnClick(R.id.delete_img)
    public void clearMessageList() {
        deleteAllMessages();
    }

    private void deleteAllMessages() {
        // Joins each non-empty toUid with commas: rows with uids "5", "" and "9" give "5,9". If no
        // row has a uid the string stays empty and no request is sent.
        String uids = "";
        for (int i = 0; i < messageList.size(); i++) {
            String toUid = messageList.get(i).getToUid();
            if (!TextUtils.isEmpty(toUid)) {
                if (TextUtils.isEmpty(uids)) {
                    uids += toUid;
                } else {
                    uids += ("," + toUid);
                }
            }
        }

        if (!TextUtils.isEmpty(uids)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("toUid", uids);

            ApiManager.getInstance().post(new ResponseCallback() {
                @Override
                public void onError(Object object) {
                    ToastUtils.showToast(activity.getApplicationContext(), "删除失败");
                }

                @Override
                public void onSuccess(Object object) {
                    Gson gson = new Gson();
                    BaseBean t = gson.fromJson(object.toString(), BaseBean.class);
                    String code = t.getCode();
                    // The list is refetched rather than cleared locally, and other subscribers are
                    // told to refresh the unread count; any other code shows the server's msg.
                    if ("0".equals(code)) {
                        loadMessages();

                        //通知更新未读消息数
                        UpdateMsgCountEvent msgCountEvent = new UpdateMsgCountEvent();
                        EventBus.getDefault().post(msgCountEvent);
                    } else {
                        ToastUtils.showToast(activity.getApplicationContext(), t.getMsg());
                    }
                }
            }, params, "UserMessage/clearContacts");
        }
    }

    /**
     * Runs on the main thread; the event's content is ignored and the whole list is refetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageSocketBean socketBean) {
        //重新拉取最新数据
        loadMessages();
    }
}
