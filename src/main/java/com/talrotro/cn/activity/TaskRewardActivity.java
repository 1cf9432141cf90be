/*
 * Shows a task reward screen with a horizontal list of online-time tasks, a vertical list of daily
 * tasks, total and today's earnings, and a lottery image. initData calls loadTasks, which posts to
 * Task/anchorTask and refills both lists and the reward texts. A child click in either list calls
 * acceptTask, which calls loadTasks again on success. The reward flag string kept in taskSmokeFlag
 * decides whether the lottery page opens after a load and which toast the lottery image shows.
 * initView also sets up a one-time guide over the lottery image, which is reported to the server
 * when dismissed.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.AnchorTaskAdapter;
import com.talrotro.cn.adapter.OnlineTaskAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.TaskRewardBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.EdgeSpacingDecoration;
import com.talrotro.cn.utils.PercentUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.view.GuideView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskRewardActivity extends BaseActivity {
    @BindView(R.id.lottery_img)
    ImageView imgLottery;
    @BindView(R.id.total_sum_tv)
    TextView tvTotalSum;
    @BindView(R.id.today_sum_tv)
    TextView tvTodaySum;
    @BindView(R.id.online_time_rv)
    RecyclerView rvOnline;
    @BindView(R.id.task_rv)
    RecyclerView rvTask;

    /**
     * Lottery flag from the last successful load that carried a reward. It stays null until then,
     * so taskLottery shows no toast before the first load.
     */
    private String taskSmokeFlag;
    /**
     * Lists handed to the two adapters. loadTasks clears and refills these same instances instead
     * of replacing them, and the click handlers look up tasks in them by position.
     */
    private List<TaskRewardBean.CommonlyTaskBean> commonlyTasks = new ArrayList<>();
    private List<TaskRewardBean.OnlineTaskBean> onlineTasks = new ArrayList<>();
    private AnchorTaskAdapter taskAdapter;
    private OnlineTaskAdapter onlineAdapter;
    private GuideView guideView;

    @Override
    public int initContentView() {
        return R.layout.activity_task_reward;
    }

    @Override
    public void initView() {
        super.initView();
        // Runs before the adapters are set up. The guide itself is only built later, inside
        // imgLottery.post.
        showGuide();

        // 在线时间
        onlineAdapter = new OnlineTaskAdapter();
        onlineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes onlineTasks, and that task's id is what gets accepted.
                acceptTask(onlineTasks.get(position).getId());
            }
        });
        onlineAdapter.setNewData(onlineTasks);
        rvOnline.setLayoutManager(new LinearLayoutManager(TaskRewardActivity.this,
                LinearLayoutManager.HORIZONTAL, false));
        rvOnline.setAdapter(onlineAdapter);
        // Adds a 2dp spacing, converted to pixels for the current density, between the horizontal
        // online-time items.
        rvOnline.addItemDecoration(new EdgeSpacingDecoration(DensityUtils.getInstance()
                .dp2px(TaskRewardActivity.this, 2.0F)));
        // 日常任务
        taskAdapter = new AnchorTaskAdapter(TaskRewardActivity.this);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes commonlyTasks, the list given to taskAdapter.
                acceptTask(commonlyTasks.get(position).getId());
            }
        });
        taskAdapter.setNewData(commonlyTasks);
        LinearLayoutManager manager = new LinearLayoutManager(TaskRewardActivity.this,
                LinearLayoutManager.VERTICAL, false);
        manager.setSmoothScrollbarEnabled(true);
        rvTask.setLayoutManager(manager);
        rvTask.setAdapter(taskAdapter);
        // Tells the RecyclerView that content changes do not change its own size, so
        // notifyDataSetChanged does not force it to re-measure itself.
        rvTask.setHasFixedSize(true);
        // Keeps this list out of nested scrolling, so scroll gestures are not shared with a
        // scrolling parent.
        rvTask.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        // The lists start empty and are first filled when this request returns.
        loadTasks();
    }

    /**
     * Posts the task id to Task/accepTance. Only a reply with code "0" triggers loadTasks, which
     * redraws the lists and rewards. Any other code, and any error, leaves the screen as it was.
     */
    private void acceptTask(String taskId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object responseObj) {

            }

            @Override
            public void onSuccess(Object responseObj) {
                BaseBean baseBean = new Gson().fromJson(responseObj.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    loadTasks();
                }
            }
        }, params, "Task/accepTance");
    }

    /**
     * Requests all task data with an empty parameter map. On a "0" reply with non-null data, it
     * clears and refills the daily and online lists, notifies each adapter, and then applies the
     * reward block if one is present.
     */
    private void loadTasks() {
        HashMap<String, Object> params = new HashMap<>();

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object responseObj) {

            }

            @Override
            public void onSuccess(Object responseObj) {
                Gson gson = new Gson();
                // A TypeToken is needed because the generic BaseBean<TaskRewardBean> type would
                // otherwise be erased, and Gson could not build the nested data object.
                Type type = new TypeToken<BaseBean<TaskRewardBean>>(){}.getType();
                BaseBean<TaskRewardBean> baseBean = gson.fromJson(responseObj.toString(), type);
                // A non-"0" code or missing data skips every update, so the lists and texts keep
                // their previous contents.
                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    // 更新日常任务
                    commonlyTasks.clear();
                    commonlyTasks.addAll(baseBean.getData().getCommonlyTask());
                    taskAdapter.notifyDataSetChanged();
                    // 更新在线时间
                    onlineTasks.clear();
                    onlineTasks.addAll(baseBean.getData().getOnlineTask());
                    onlineAdapter.notifyDataSetChanged();
                    // 更新奖励和抽奖
                    TaskRewardBean.RewardBean reward = baseBean.getData().getReward();
                    if (reward != null) {
                        tvTotalSum.setText(getString(R.string.str_rmb_unit,
                                PercentUtils.formatPercent(reward.getTotalMoney())));
                        tvTodaySum.setText(getString(R.string.str_rmb_unit,
                                PercentUtils.formatPercent(reward.getTodayMoney())));
                        // Stored so that later taps on the lottery image can react without another
                        // request.
                        taskSmokeFlag = reward.getIsTaskSmoke();
                        // 抽奖状态为1时打开抽奖页面
                        if ("1".equals(taskSmokeFlag)) {
                            Intent smokeIntent = new Intent(TaskRewardActivity.this, WebViewActivity.class);
                            smokeIntent.putExtra("paramsUrl", reward.getTaskSmokeUrl());
                            smokeIntent.putExtra("title", "任务抽奖");
                            startActivity(smokeIntent);
                        }
                    }
                }
            }
        }, params, "Task/anchorTask");
    }

    @OnClick(R.id.lottery_img)
    public void taskLottery() {
        // 做任务抽奖
        if ("1".equals(taskSmokeFlag) || "2".equals(taskSmokeFlag)) {
            ToastUtils.show(getApplicationContext(), "已参与过抽奖，明天再来吧");
        } else if ("0".equals(taskSmokeFlag)) {
            ToastUtils.show(getApplicationContext(), "完成所有任务才能参与抽奖哦");
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * The guide appears only when the stored taskGuide value differs from "1". Tapping its button
     * stores "1", so the guide is not shown again.
     */
    private void showGuide() {
        // 任务抽奖引导
        if (!"1".equals(SpUtils.getInstance().getString("taskGuide", "1"))) {
            // Posting to imgLottery delays the build until the view has been laid out. GuideView
            // can then place itself against the lottery_img target.
            imgLottery.post(new Runnable() {
                @Override
                public void run() {
                    View contentView = getLayoutInflater().inflate(R.layout.guide_task, null);
                    TextView tvKnow = contentView.findViewById(R.id.known_tv);
                    tvKnow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guideView.hide();
                            reportGuidance();
                            // Hides the guide and reports it before saving the flag. The report's
                            // outcome is ignored.
                            SpUtils.getInstance().putString("taskGuide", "1");
                        }
                    });

                    guideView = new GuideView.GuideViewBuilder(TaskRewardActivity.this)
                            .setTargetViewId(R.id.lottery_img)
                            .setCustomGuideView(contentView)
                            .setDirection(12)
                            .setRadius(DensityUtils.getInstance().dp2px(TaskRewardActivity.this, 15.0F))
                            .setOffsetY(DensityUtils.getInstance().dp2px(TaskRewardActivity.this, -15.0F))
                            .setOffsetX(DensityUtils.getInstance().dp2px(TaskRewardActivity.this, -15.0F))
                            .setBgColor(0)
                            .build();
                    guideView.show();
                }
            });
        }
    }

    /**
     * Tells the server the task guide was seen, using type "task" at Novice/guidance. Both
     * callbacks are empty.
     */
    private void reportGuidance() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "task"); // 引导类型：task做任务引导

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object responseObj) {

            }

            @Override
            public void onSuccess(Object responseObj) {

            }
        }, params, "Novice/guidance");
    }
}
