package com.talrotro.cn.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Guide swipe handler: the hand image follows an upward drag, and passing 150px upward switches to
 * the match tab.
 */
class RecommendFragment$3$1 implements View.OnTouchListener {
    final RecommendFragment$3 this$1;
    final ImageView val$imgHand;

    RecommendFragment$3$1(RecommendFragment$3 fragment$3, ImageView imgHand) {
        this.this$1 = fragment$3;
        this.val$imgHand = imgHand;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            // 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE and 3 ACTION_CANCEL.
            case 0:
                this.this$1.startY = event.getY();
                break;
            case 1:
            case 3:
                if (this.this$1.deltaY < -150.0F) {
                    this.this$1.this$0.onSwipeUp();
                } else {
                    this.val$imgHand.setTranslationY(0.0F);
                }
                break;
            case 2:
                this.this$1.currentY = event.getY();
                this.this$1.deltaY = this.this$1.currentY - this.this$1.startY;
                if (this.this$1.deltaY < 0.0F) {
                    this.val$imgHand.setTranslationY(this.this$1.deltaY);
                }

                // Can fire on several MOVE events and again on UP.
                if (this.this$1.deltaY < -150.0F) {
                    this.this$1.this$0.onSwipeUp();
                }
                break;
            default:
                break;
        }

        // Every touch is consumed by the overlay.
        return true;
    }
}
