/*
 * Horizontal LinearLayoutManager that multiplies each horizontal scroll delta by scrollSpeed
 * before passing it on. For example, with speed 0.5 and dx 40, 20 pixels are scrolled. If all 20
 * are consumed, 40 is reported back, so the RecyclerView sees the full delta as used. Otherwise
 * the smaller amount actually scrolled is returned.
 */
package com.talrotro.cn.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 对RecyclerView横向滑动的速度进行控制的线性布局管理器
 */
public class CustomScrollSpeedHorzitontalinearLayoutManager extends LinearLayoutManager {
	/**
	 * Starts at 0.0f, so until setScrollSpeed is called every delta scales to 0.
	 */
	private float scrollSpeed;

	public CustomScrollSpeedHorzitontalinearLayoutManager(Context context) {
		super(context, HORIZONTAL, false);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int scrollRange = super.scrollHorizontallyBy((int) (scrollSpeed * dx), recycler, state);
		if (scrollRange == (int) (scrollSpeed * dx)) return dx;
		return scrollRange;
	}

	public void setScrollSpeed(float speed) {
		this.scrollSpeed = speed;
	}
}
