/*
 * Shows a summary after a video chat. It fetches the call's duration and its chat and gift amounts
 * for the roomId passed in the intent, from the room/lastconsume endpoint. userType, read from
 * shared preferences, chooses the confirm button background, the label texts and how amounts are
 * formatted. The value "2" uses earnings labels and percent-formatted currency, and any other
 * value uses diamond counts. Both the close image and the confirm button finish the activity.
 */
package com.talrotro.cn.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.ChatConsumeInfoBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.PercentUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class VideoChatCompleteActivity extends BaseActivity {

	@BindView(R.id.chat_info_layout)
	LinearLayout llChatInfo;
	@BindView(R.id.chat_time_tv)
	TextView tvChatTime;
	@BindView(R.id.chat_cost_label_tv)
	TextView tvChatCostLabel;
	@BindView(R.id.chat_cost_tv)
	TextView tvChatCost;
	@BindView(R.id.gift_cost_label_tv)
	TextView tvGiftCostLabel;
	@BindView(R.id.gift_cost_tv)
	TextView tvGiftCost;
	@BindView(R.id.confirm_btn)
	Button btnConfirm;

	private String roomId;
	private String userType;

	@Override
	protected void getBundleData() {
		super.getBundleData();

		roomId = getIntent().getStringExtra("roomId");
		// If no userType is stored, it defaults to "1", which takes the non-"2" branches in
		// initView and onSuccess.
		userType = SpUtils.getInstance().getString("userType", "1");
	}

	@Override
	public void initView() {
		super.initView();

		// initView reads userType, so it relies on getBundleData having run before it.
		if ("2".equals(userType)) {
			btnConfirm.setBackgroundResource(R.drawable.solid_fc2d51_corner_6_bg);
			tvChatCostLabel.setText("聊天收益");
			tvGiftCostLabel.setText("礼物收益");
		} else {
			btnConfirm.setBackgroundResource(R.drawable.solid_feac00_corner_6_bg);
		}
	}
	
	@Override
	public void initData() {
		super.initData();

		loadConsumeInfo();
	}
	
	/**
	 * The loading dialog shown here is hidden in both onError and onSuccess before anything else
	 * happens.
	 */
	private void loadConsumeInfo() {
		showLoadingDialog();
		
		HashMap<String, Object> params = new HashMap<>();
		params.put("roomId", roomId);
		
		ApiManager.getInstance().post(new ResponseCallback() {

			@Override
			public void onError(Object obj) {
				hideLoadingDialog();
				ToastUtils.show(getApplicationContext(), "获取通话信息失败！");
			}

			@Override
			public void onSuccess(Object obj) {
				hideLoadingDialog();

				Gson gson = new Gson();
				Type type = new TypeToken<BaseBean<ChatConsumeInfoBean>>(){}.getType();
				// Gson decodes obj.toString() through a TypeToken. This keeps the generic
				// BaseBean<ChatConsumeInfoBean> type, so getData returns a ChatConsumeInfoBean.
				BaseBean<ChatConsumeInfoBean> baseBean = gson.fromJson(obj.toString(), type);

				String code = baseBean.getCode();
				ChatConsumeInfoBean infoBean = baseBean.getData();
				// The info layout is shown only when code is "0" and data is present. Otherwise
				// the server's msg is shown as a toast.
				if ("0".equals(code) && infoBean != null) {
					llChatInfo.setVisibility(View.VISIBLE);
					String videoTime = infoBean.getVideoTime();
					// parseInt expects videoTime to be a plain decimal integer string before
					// DateUtils formats it as a duration.
					tvChatTime.setText(DateUtils.getInstance().formatDuration(Integer.parseInt(videoTime)));
					
					// When userType is "2", each amount goes through PercentUtils.formatPercent
					// into the currency string. Otherwise the raw coin value fills the diamond
					// string.
					if ("2".equals(userType)) {
						tvChatCost.setText(getString(R.string.str_rmb_unit, PercentUtils.formatPercent(infoBean.getVideoCoin())));
						tvGiftCost.setText(getString(R.string.str_rmb_unit, PercentUtils.formatPercent(infoBean.getGiftCoin())));
					} else {
						tvChatCost.setText(getString(R.string.str_diamond_num, infoBean.getVideoCoin()));
						tvGiftCost.setText(getString(R.string.str_diamond_num, infoBean.getGiftCoin()));
					}
				} else {
					ToastUtils.show(getApplicationContext(), baseBean.getMsg());
				}
			}

		}, params, "room/lastconsume");
	}
	
	/**
	 * One handler serves two ids, so the close image and the confirm button behave the same.
	 */
	@OnClick({R.id.close_img, R.id.confirm_btn})
	public void close() {
		finish();
	}
	
	@Override
	public int initContentView() {
		return R.layout.activity_video_chat_complete;
	}

}
