/*
 * Shows one gift message row: the sender's avatar and nickname, the gift's name and preview image,
 * and a count that pops with a scale animation each time it changes. setData fills the views and
 * plays the animation, and addGiftNum raises the count for repeat gifts. show makes the row
 * visible and restarts a three-second timer; when it fires, its runnable hides the row and resets
 * the count, so repeated show calls keep it on screen. An optional listener hears each animation's
 * start and end.
 */
package com.talrotro.cn.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.bean.UserBaseBean;

public class GiftItemView extends LinearLayout {
    public interface GiftAnimationListener {
        void onAnimatorStart(Animator animator);
        void onAnimatorEnd(GiftBean gift);
    }
    
    private ImageView avatarView;
    private ImageView giftTypeView;
    private TextView nameView;
    private TextView giftNameView;
    private TextView giftNumView;
    
    private UserBaseBean user;
    private GiftBean gift;
    /**
     * The count that addGiftNum shows; refreshView displays x1 without reading it, so callers keep
     * the two in step through setGiftNum. E.g. setGiftNum(1) then addGiftNum(2) shows x3.
     */
    private int giftNum = 0;
    private boolean showing = false; // 礼物是否正在显示中
    
    /**
     * Bound to the looper of the thread that creates the view, so hideRunnable runs on that
     * thread.
     */
    private Handler handler = new Handler();
    
    /**
     * Resets both the showing flag and the count, so the next gift after a timeout starts a new
     * tally.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showing = false;
            giftNum = 0;
            setVisibility(View.INVISIBLE);
        }
    };
    
    private GiftAnimationListener listener;

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setGiftNum(int num) {
        giftNum = num;
    }

    private void initView() {
        setOrientation(VERTICAL);
        setVisibility(INVISIBLE);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with no root, so layout_ attributes on the layout's root are not applied;
        // addView then gives it this LinearLayout's default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_message, null, false);
        
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        giftTypeView = (ImageView) view.findViewById(R.id.gift_type);
        nameView = (TextView) view.findViewById(R.id.name);
        giftNameView = (TextView) view.findViewById(R.id.gift_name);
        giftNumView = (TextView) view.findViewById(R.id.gift_num);

        addView(view);
    }
    
    public void setData(GiftBean gift, UserBaseBean user) {
        this.gift = gift;
        this.user = user;
        refreshView();
    }

    
    /**
     * Shrinks the view from double size to normal over the given duration. The listener gets the
     * Animator at start but the current gift, not the animator, at end.
     */
    public void playScaleAnimation(View view, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 2, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 2, 1);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleY).with(scaleX);
        
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimatorEnd(gift);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAnimatorStart(animation);
                }
            }
        });
        animatorSet.start();
    }

    public void refreshView() {
        // Without a gift nothing is drawn. user must be non-null whenever gift is set, because it
        // is read without a check.
        if (gift == null) {
            return;
        }

        Glide.with(getContext())
                .load(user.getUserIcon())
                .error(R.mipmap.default_head)
                .into(avatarView);

        nameView.setText(user.getNickname());
        giftNameView.setText("赠送了" + gift.getName());

        giftNumView.setText("x" + 1);
        Glide.with(getContext())
                .load(gift.getPreviewUrl())
                .into(giftTypeView);

        playScaleAnimation(giftNumView, 200);
    }
    
    public void addGiftNum(int giftNum) {
        this.giftNum += giftNum;
        giftNumView.setText("x" + this.giftNum);
        playScaleAnimation(giftNumView, 200);
    }
    
    public void show() {
        // Removing first keeps only one pending hide, so each call pushes the hide back to 3000 ms
        // from now.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
        // Visibility changes only on the first call of a showing period; later calls only extend
        // the timer.
        if(!isShowing()) {
            showing = true;
            setVisibility(View.VISIBLE);
        }
    }
    
    public boolean isShowing() {
        return showing;
    }

    public void setOnAnimatorListener(GiftAnimationListener listener) {
        this.listener = listener;
    }
}
