/*
 * Shows a non-cancelable dialog that lists receivers in a grid and one greeting text at a time
 * from a supplied message list. showGreetings fills the grid's backing list, shows the dialog and
 * starts at the first message. Each tap on the refresh area spins an icon and advances a cyclic
 * index into that list. The send button hands the message at the current index to the registered
 * listener. The index, message list and receiver list are state shared by these steps, so
 * showGreetings must run before either tap handler.
 */
package com.talrotro.cn.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.adapter.SayHelloAdapter;
import com.talrotro.cn.base.BaseDialog;
import com.talrotro.cn.bean.GreetingBean;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FilePath：com.talrotro.cn.dialog.GreetingDialog
 * 功能描述：选择招呼语
 */

public class GreetingDialog extends BaseDialog {
    @BindView(R.id.anchor_gv)
    GridView gridView;
    @BindView(R.id.greeting_tv)
    TextView tvGreeting;
    @BindView(R.id.refresh_layout)
    LinearLayout refreshLayout;
    @BindView(R.id.refresh_img)
    ImageView imgRefresh;
    @BindView(R.id.greeting_btn)
    Button btnGreeting;
    /**
     * Backing list owned by the grid adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same list.
     */
    private List<UserBaseBean> users;
    private SayHelloAdapter adapter;
    private GreetingSelectListener listener;
    private List<GreetingBean.MsgBean> messages;
    private RotateAnimation refreshAnim;
    /**
     * Position in messages of the greeting on screen. refreshGreetingText keeps it in
     * 0..messages.size()-1, and showGreetings resets it to 0.
     */
    private int msgIndex;

    public GreetingDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The back key and outside touches cannot close the dialog, and nothing in this class
        // dismisses it, so the caller must.
        setCancelable(false);
        users = new ArrayList<>();
        adapter = new SayHelloAdapter(getContext(), users);
        gridView.setAdapter(adapter);
    }

    @Override
    public void setWindow() {
        super.setWindow();
    }

    /**
     * users and adapter are created in initView, so that must have run before this is called.
     */
    public void showGreetings(List<UserBaseBean> receivers, List<GreetingBean.MsgBean> messages) {
        this.messages = messages;
        // A null receivers list makes the call do nothing beyond storing messages, so the dialog
        // is not shown.
        if (receivers != null) {
            users.clear();
            users.addAll(receivers);
            adapter.notifyDataSetChanged();
            show();
            // messages needs at least one entry here, since the first greeting is displayed at
            // once.
            tvGreeting.setText(messages.get(0).getMsg());
            msgIndex = 0;
        }
    }

    @OnClick(R.id.refresh_layout)
    public void refreshGreetingText() {
        initRefreshAnimation();
        imgRefresh.startAnimation(refreshAnim);
        // The refresh area stays disabled until the spin's onAnimationEnd re-enables it, so taps
        // during the 500 ms rotation do not advance the text.
        refreshLayout.setEnabled(false);
        msgIndex++;
        // Wraps around: with three messages, index 2 becomes 3, which exceeds 2, so it returns to
        // 0.
        if (msgIndex > messages.size() - 1) {
            msgIndex = 0;
        }
        tvGreeting.setText(messages.get(msgIndex).getMsg());
    }

    private void initRefreshAnimation() {
        // The animation is built once and reused for every refresh, which also keeps a single end
        // listener.
        if (refreshAnim == null) {
            // A full turn from 0 to 360 degrees, pivoting on the icon's own centre (half its width
            // and half its height).
            refreshAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnim.setDuration(500);
            // Keeps the final rotation after the animation ends. At 360 degrees that matches the
            // starting pose.
            refreshAnim.setFillAfter(true);
            refreshAnim.setInterpolator(new LinearInterpolator());
            refreshAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    refreshLayout.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @OnClick(R.id.greeting_btn)
    public void greet() {
        // Sends whichever greeting is on screen. A null entry in messages triggers the toast
        // instead, and the dialog stays open in both cases.
        GreetingBean.MsgBean msgBean = messages.get(msgIndex);
        if (msgBean == null) {
            ToastUtils.showToast(getContext(), "请选择招呼语");
        } else {
            if (listener != null) {
                listener.onGreetingSelected(msgBean);
            }
        }
    }

    public void setListener(GreetingSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_greeting;
    }

    public interface GreetingSelectListener {
        void onGreetingSelected(GreetingBean.MsgBean greeting);
    }
}
