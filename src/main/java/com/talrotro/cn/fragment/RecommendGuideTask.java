/*
 * Builds and shows the first-run guide for RecommendFragment: inflates the guide layout, hooks a
 * swipe listener onto its background, and wraps it in a GuideView pointing at the R.id.rb_match
 * view. The built guide is stored in the fragment's guideView field so the fragment's onSwipeUp
 * can hide it later.
 */
package com.talrotro.cn.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrotro.cn.R;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.view.GuideView;

class RecommendGuideTask implements Runnable {
    /**
     * Not read or written in this class.
     */
    float startY;
    float currentY;
    float deltaY;
    final RecommendFragment fragment;

    RecommendGuideTask(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View guideView = this.fragment.getLayoutInflater().inflate(R.layout.guide_recommend, null);
        ImageView imgHand = guideView.findViewById(R.id.hand_img);
        RelativeLayout bgLayout = guideView.findViewById(R.id.bg_layout);
        // Stretches the guide background to at least the full screen width.
        bgLayout.setMinimumWidth(DeviceUtils.getScreenWidth(this.fragment.mainActivity));
        this.setupTouch(imgHand, bgLayout);
        // Not cancelable, so the guide only goes away through the swipe path, which calls hide.
        this.fragment.guideView = new GuideView.GuideViewBuilder(this.fragment.mainActivity)
                .setTargetViewId(R.id.rb_match)
                .setCustomGuideView(guideView)
                .setOffset(30)
                .setDirection(0)
                .setCancelable(false)
                .build();
        this.fragment.guideView.show();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void setupTouch(ImageView imgHand, RelativeLayout bgLayout) {
        bgLayout.setOnTouchListener(new RecommendGuideSwipeListener(this, imgHand));
    }
}
