package com.talrotro.cn.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrotro.cn.R;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.view.GuideView;

/**
 * Builds and shows the new-user guide pointing at R.id.rb_match. The swipe fields are shared with
 * the touch listener and carry over between gestures.
 */
class RecommendFragment$3 implements Runnable {
    float startY;
    float currentY;
    float deltaY;
    final RecommendFragment this$0;

    RecommendFragment$3(RecommendFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void run() {
        // Inflated with a null root, so the layout's root layout_ params are ignored.
        View guideView = this.this$0.getLayoutInflater().inflate(R.layout.guide_recommend, null);
        ImageView imgHand = (ImageView) guideView.findViewById(R.id.hand_img);
        RelativeLayout bgLayout = (RelativeLayout) guideView.findViewById(R.id.bg_layout);
        // At least screen width, so the swipe area spans the whole screen.
        bgLayout.setMinimumWidth(DeviceUtils.getScreenWidth(this.this$0.mainActivity));
        this.setupTouch(imgHand, bgLayout);
        this.this$0.guideView = new GuideView.GuideViewBuilder(this.this$0.mainActivity)
                .setTargetViewId(R.id.rb_match)
                .setCustomGuideView(guideView)
                .setOffset(30)
                .setDirection(0)
                .setCancelable(false)
                .build();
        this.this$0.guideView.show();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void setupTouch(ImageView imgHand, RelativeLayout bgLayout) {
        bgLayout.setOnTouchListener(new RecommendFragment$3$1(this, imgHand));
    }
}
