package com.talrotro.cn.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Guide swipe handler: the hand image follows an upward drag, and passing 150px upward switches to
 * the match tab.
 */
class RecommendGuideSwipeListener implements View.OnTouchListener {
    final RecommendGuideTask guideTask;
    final ImageView imgHand;

    RecommendGuideSwipeListener(RecommendGuideTask guideTask, ImageView imgHand) {
        this.guideTask = guideTask;
        this.imgHand = imgHand;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.guideTask.startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.guideTask.deltaY < -150.0F) {
                    this.guideTask.fragment.onSwipeUp();
                } else {
                    this.imgHand.setTranslationY(0.0F);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.guideTask.currentY = event.getY();
                this.guideTask.deltaY = this.guideTask.currentY - this.guideTask.startY;
                if (this.guideTask.deltaY < 0.0F) {
                    this.imgHand.setTranslationY(this.guideTask.deltaY);
                }

                // Can fire on several MOVE events and again on UP.
                if (this.guideTask.deltaY < -150.0F) {
                    this.guideTask.fragment.onSwipeUp();
                }
                break;
            default:
                break;
        }

        // Every touch is consumed by the overlay.
        return true;
    }
}
