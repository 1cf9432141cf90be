/*
 * Gives every RecyclerView item, the last one included, a right offset of space pixels and leaves
 * the other three sides at zero.
 */
package com.talrotro.cn.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RightSpacingDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public RightSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
