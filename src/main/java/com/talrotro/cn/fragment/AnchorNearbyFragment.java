/*
 * Lists nearby users page by page and lets the user select up to six of them to send one greeting
 * to all. Paging runs through loadNearbyList; requestId carries the cursor between calls and is
 * reset to "0" on refresh. A tap on the greet layout first asks the server whether greeting is
 * allowed, then enters greet mode, where item taps toggle selection instead of opening a profile.
 * Confirming loads the greeting texts once, shows a picker and posts the selected uids joined by
 * commas. A first-run guide and a repeating shake animation point at the greet layout.
 */
package com.talrotro.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.activity.UserPersonalCenterActivity;
import com.talrotro.cn.adapter.NearbyListAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.GreetMsgBean;
import com.talrotro.cn.bean.NearbyBean;
import com.talrotro.cn.dialog.AnchorGreetingDialog;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.ListResponseParser;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.view.GuideView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主播端-附近 Fragment
 */
public class AnchorNearbyFragment extends BaseFragment {

	@BindView(R.id.title_bar)
	RelativeLayout titleBar;
	@BindView(R.id.cancel_tv)
	TextView tvCancel;
	@BindView(R.id.confirm_tv)
	TextView tvConfirm;
	@BindView(R.id.smart_refresh_layout)
	SmartRefreshLayout smartRefreshLayout;
	@BindView(R.id.list_view)
	ListView listView;
	@BindView(R.id.empty_view)
	LinearLayout emptyView;
	@BindView(R.id.empty_tips_tv)
	TextView tvEmptyTips;
	@BindView(R.id.empty_img)
	ImageView imgEmpty;
	@BindView(R.id.greet_layout)
	LinearLayout layoutGreet;
	@BindView(R.id.greet_img)
	ImageView imgGreet;

	/**
	 * The host activity is cast in onCreate; the loading dialog and the list parser both use it.
	 */
	private BaseActivity activity;
	private ConfirmDialog confirmDialog;
	private NearbyListAdapter adapter;
	private ListResponseParser responseHandler;
	private AnchorGreetingDialog greetingDialog;
	private GuideView guideView;

	/**
	 * Shared with the adapter and filled by the parser. Selection state is kept on its beans.
	 */
	private List<NearbyBean> nearbyList = new ArrayList<>();
	/**
	 * Cache of greeting texts, filled once by loadGreetMessages and reused by later confirms.
	 */
	private List<GreetMsgBean> greetMsgList = new ArrayList<>();

	/**
	 * Paging cursor sent to /Nearby/list. After each success it is replaced by the value
	 * parseListResponse returns.
	 */
	private String requestId = "0";
	/**
	 * true for pull-to-refresh and false for load-more. loadNearbyList uses it to reset the cursor
	 * and also passes it to parseListResponse.
	 */
	private boolean isRefresh;
	/**
	 * Mirrors the adapter's edit mode and keeps the greet layout hidden when the list reloads
	 * during selection.
	 */
	private boolean greetMode;
	private boolean showGuide;
	private RotateAnimation shakeAnimation;
	private Handler handler = new Handler();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (BaseActivity) getActivity();
		responseHandler = new ListResponseParser(activity);
	}

	@Override
	public int setContentView() {
		return R.layout.fragment_anchor_nearby;
	}

	@Override
	public void getBundleData(Bundle arguments) {
		super.getBundleData(arguments);

		// The guide shows only when nearbyGuide holds something other than "1". A missing key
		// reads as "1", so no guide is shown in that case.
		showGuide = !"1".equals(SpUtils.getInstance().getString("nearbyGuide", "1"));
	}

	@Override
	protected void initView() {
		if (showGuide) {
			// layoutGreet is made visible so the guide has a target to highlight before any data
			// arrives.
			layoutGreet.setVisibility(View.VISIBLE);
			showGuide();
		}
		adapter = new NearbyListAdapter(activity, nearbyList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		initRefresh();
		// The first shake starts 1.5 s after the view is set up; after that the runnable re-posts
		// itself.
		handler.postDelayed(shakeRunnable, 1500);
		initEmptyView();
	}

	private void initEmptyView() {
		tvEmptyTips.setText("暂无用户");
		imgEmpty.setImageResource(R.mipmap.anchor_empty_img);
	}

	private void initRefresh() {
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				isRefresh = true;
				loadNearbyList();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				isRefresh = false;
				loadNearbyList();
			}
		});
	}

	@Override
	protected void initData() {
		// Loads the first page. isRefresh starts false, so the initial requestId "0" is sent
		// unchanged.
		activity.showLoadingDialog();
		loadNearbyList();
	}

	private void loadNearbyList() {
		HashMap<String, Object> params = new HashMap<>();
		if (isRefresh) {
			requestId = "0";
		}
		params.put("requestId", requestId);
		ApiManager.getInstance().post(new ResponseCallback() {
			@Override
			public void onError(Object error) {
				// Both paths stop the spinner and end whichever refresh or load-more is running.
				finishLoading();
			}

			@Override
			public void onSuccess(Object object) {
				finishLoading();
				Type type = new TypeToken<BaseListBean<NearbyBean>>() {
				}.getType();
				requestId = responseHandler.parseListResponse(object.toString(),
						smartRefreshLayout, adapter, nearbyList, type, isRefresh, requestId);
				// With no users, the greet layout stays only while the guide needs it. With users,
				// it shows unless greet mode is on, where the cancel and confirm buttons take its
				// place.
				if (nearbyList == null || nearbyList.isEmpty()) {
					if (!showGuide) {
						layoutGreet.setVisibility(View.GONE);
					}
					emptyView.setVisibility(View.VISIBLE);
				} else {
					layoutGreet.setVisibility(greetMode ? View.GONE : View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
			}
		}, params, "/Nearby/list");
	}

	private void finishLoading() {
		activity.hideLoadingDialog();
		smartRefreshLayout.finishLoadMore();
		smartRefreshLayout.finishRefresh();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In greet mode a tap toggles selection; otherwise it opens the user's personal center
			// with the uid and nickname.
			NearbyBean bean = nearbyList.get(position);
			if (adapter.isEditMode()) {
				// A seventh pick is blocked. With six already selected, only taps on selected
				// beans, which deselect them, get through.
				if (isSelectionFull() && !bean.isSelect()) {
					showMaxSelectTip();
					return;
				}
				// Users whose isGreet is "1" cannot be toggled at all.
				if ("1".equals(bean.getIsGreet())) {
					return;
				}
				bean.setSelect(!bean.isSelect());
				adapter.notifyDataSetChanged();
			} else {
				Intent intent = new Intent(activity, UserPersonalCenterActivity.class);
				intent.putExtra("userId", bean.getUid());
				intent.putExtra("nickName", bean.getNickname());
				startActivity(intent);
			}
		}
	};

	private void showMaxSelectTip() {
		// Built once and reused. The dialog has no cancel button, so OK just dismisses it.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(getActivity(), "您一次最多只能选择6位哦", false);
			confirmDialog.setOkText("知道了");
		}
		confirmDialog.show();
	}

	/**
	 * 判断打招呼的人数是否已经达到最大数
	 *
	 * @return true or false
	 */
	private boolean isSelectionFull() {
		int count = 0;
		for (NearbyBean bean : nearbyList) {
			if (bean.isSelect()) {
				count++;
				// Returns early at the sixth selected bean. For example, five selected gives
				// false, so one more pick is allowed.
				if (count >= 6) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否已经选择了用户
	 *
	 * @return true or false
	 */
	private boolean hasSelected() {
		for (NearbyBean bean : nearbyList) {
			if (bean.isSelect()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 点击进入打招呼模式
	 */
	@OnClick(R.id.greet_layout)
	public void onGreetClick() {
		// With no users there is nothing to greet, so the restriction check is skipped.
		if (nearbyList == null || nearbyList.isEmpty()) {
			ToastUtils.show(activity.getApplicationContext(), "暂无可以打招呼的用户");
			return;
		}
		checkGreetRestrict();
	}

	/**
	 * 进入打招呼模式
	 */
	private void enterGreetMode() {
		greetMode = true;
		adapter.setEditMode(greetMode);
		adapter.notifyDataSetChanged();
		layoutGreet.setVisibility(View.GONE);
		tvCancel.setVisibility(View.VISIBLE);
		tvConfirm.setVisibility(View.VISIBLE);
	}

	/**
	 * 退出打招呼模式
	 */
	@OnClick(R.id.cancel_tv)
	public void onCancelClick() {
		greetMode = false;
		adapter.setEditMode(greetMode);
		adapter.notifyDataSetChanged();
		layoutGreet.setVisibility(View.VISIBLE);
		tvCancel.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		// Clears every selection so the next greet mode starts empty, then refreshes the adapter
		// again to show it.
		for (NearbyBean bean : nearbyList) {
			if (bean.isSelect()) {
				bean.setSelect(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点击完成按钮
	 */
	@OnClick(R.id.confirm_tv)
	public void confirmGreet() {
		if (!hasSelected()) {
			ToastUtils.show(activity.getApplicationContext(), "请选择你要打招呼的人");
			return;
		}
		// Greeting texts are fetched only while the cache is empty. A failed fetch leaves it
		// empty, so the next confirm tries again.
		if (greetMsgList.isEmpty()) {
			loadGreetMessages();
		} else {
			showGreetingDialog();
		}
	}

	/**
	 * 显示发送招呼语的 Dialog
	 */
	private void showGreetingDialog() {
		// Created once, with a callback that sends whichever greeting the dialog reports. The
		// messages are set again before each show.
		if (greetingDialog == null) {
			greetingDialog = new AnchorGreetingDialog(getActivity());
			greetingDialog.setCallback(new AnchorGreetingDialog.GreetingCallback() {
				@Override
				public void onGreetingSelected(String str) {
					sendGreeting(str);
				}
			});
		}
		greetingDialog.setMessages(greetMsgList);
		greetingDialog.show();
	}

	/**
	 * 检测是否有打招呼限制
	 */
	private void checkGreetRestrict() {
		HashMap<String, Object> params = new HashMap<>();
		ApiManager.getInstance().post(new ResponseCallback() {
			@Override
			public void onError(Object error) {
				ToastUtils.show(activity.getApplicationContext(), "请求失败，请重试！");
			}

			@Override
			public void onSuccess(Object object) {
				BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
				// Code "0" means greeting is allowed. Any other code shows the server's message
				// and stays in normal mode.
				if ("0".equals(baseBean.getCode())) {
					enterGreetMode();
				} else {
					ToastUtils.show(getActivity().getApplicationContext(), baseBean.getMsg());
				}
			}
		}, params, "UserMessage/greetRestrict");
	}

	/**
	 * 发送打招呼
	 *
	 * @param str 招呼语
	 */
	private void sendGreeting(String str) {
		// Joins the selected uids with commas, then drops the trailing comma. For example, uids 12
		// and 34 become "12,34".
		StringBuilder builder = new StringBuilder();
		NearbyBean nearbyBean;
		for (int i = 0; i < nearbyList.size(); i++) {
			nearbyBean = nearbyList.get(i);
			if (nearbyBean.isSelect()) {
				builder.append(nearbyBean.getUid());
				builder.append(",");
			}
		}
		builder.deleteCharAt(builder.length() - 1);
		String uIds = builder.toString();
		HashMap<String, Object> params = new HashMap<>();
		params.put("greetUid", uIds);
		params.put("greetings", str);
		ApiManager.getInstance().post(new ResponseCallback() {
			@Override
			public void onError(Object error) {
				ToastUtils.show(getActivity().getApplicationContext(), "打招呼失败");
			}

			@Override
			public void onSuccess(Object object) {
				// Leaves greet mode and clears selections on any server reply, before the reply
				// code is checked.
				onCancelClick();
				BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
				if ("0".equals(baseBean.getCode())) {
					ToastUtils.show(getActivity().getApplicationContext(), "打招呼成功");
				} else {
					ToastUtils.show(getActivity().getApplicationContext(), baseBean.getMsg());
				}
			}
		}, params, "Novice/remGreetAnchor");
	}

	/**
	 * 请求打招呼语数据
	 */
	private void loadGreetMessages() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("type", "2");
		ApiManager.getInstance().post(new ResponseCallback() {
			@Override
			public void onError(Object error) {
				ToastUtils.show(activity.getApplicationContext(), "获取招呼语失败");
			}

			@Override
			public void onSuccess(Object object) {
				Type type = new TypeToken<BaseListBean<String>>() {
				}.getType();
				BaseListBean<String> baseListBean = new Gson().fromJson(object.toString(), type);
				// A nonzero code or missing data shows nothing.
				if ("0".equals(baseListBean.getCode()) && baseListBean.getData() != null) {
					List<String> list = baseListBean.getData().getList();
					if (list != null && !list.isEmpty()) {
						GreetMsgBean greetMsgBean;
						for (int i = 0; i < list.size(); i++) {
							greetMsgBean = new GreetMsgBean();
							greetMsgBean.setMsg(list.get(i));
							// Only the first text starts selected, so the picker opens with a
							// default choice.
							if (i == 0) {
								greetMsgBean.setSelect(true);
							}
							greetMsgList.add(greetMsgBean);
						}
						showGreetingDialog();
					} else {
						ToastUtils.show(getActivity().getApplicationContext(), "获取招呼语失败");
					}
				}
			}
		}, params, "Novice/anchorGreet");
	}

	private Runnable shakeRunnable = new Runnable() {
		@Override
		public void run() {
			if (shakeAnimation == null) {
				// Swings from -15 to 15 degrees around the bottom center of the icon. At 200 ms
				// per swing, reversing and repeated 8 times, one run lasts about 1.8 s.
				shakeAnimation = new RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 1f);
				shakeAnimation.setRepeatCount(8);
				shakeAnimation.setRepeatMode(Animation.REVERSE);
				shakeAnimation.setDuration(200);
			}
			imgGreet.startAnimation(shakeAnimation);
			// Re-posts itself every 4.5 s, so each 1.8 s shake is followed by about 2.7 s of rest
			// until onDestroy removes it.
			handler.postDelayed(this, 4500);
		}
	};

	@Override
	public void onDestroy() {
		// Stops the self-reposting shake so it no longer runs once the fragment is destroyed.
		handler.removeCallbacks(shakeRunnable);
		super.onDestroy();
	}

	private void showGuide() {
		// Posted to the list view's queue so the guide is built after the current layout pass,
		// when greet_layout has a position to point at.
		listView.post(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(R.layout.guide_anchor_nearby, null);
				TextView tvKnown = view.findViewById(R.id.known_tv);
				tvKnown.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing the guide, reporting it and storing "1" together mean
						// getBundleData will not show the guide again.
						guideView.dismiss();
						reportGuidance();
						SpUtils.getInstance().putString("nearbyGuide", "1");
					}
				});
				guideView = new GuideView.GuideViewBuilder(activity)
						.setTargetId(R.id.greet_layout)
						.setCustomView(view)
						.setAlign(11)
						.setOffsetX(DensityUtils.getInstance().dip2px(activity, -40))
						.setOffsetY(DensityUtils.getInstance().dip2px(activity, -10))
						.setRadius(DensityUtils.getInstance().dip2px(activity, 10))
						.setShape(GuideView.SHAPE_ROUND_RECT)
						.build();
				guideView.show();
			}
		});
	}

	/**
	 * 上报引导已完成
	 */
	private void reportGuidance() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("type", "nearby");
		// Both results are ignored; the local nearbyGuide flag is what keeps the guide hidden.
		ApiManager.getInstance().post(new ResponseCallback() {
			@Override
			public void onError(Object error) {
			}

			@Override
			public void onSuccess(Object object) {
			}
		}, params, "Novice/guidance");
	}

}
