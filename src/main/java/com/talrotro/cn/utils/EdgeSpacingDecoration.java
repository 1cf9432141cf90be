/*
 * Gives every RecyclerView item a right offset of space pixels and, when includeFirst is set, a
 * matching left offset to the item at adapter position 0 only.
 */
package com.talrotro.cn.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项右侧间隔，可选为第一项额外加左侧间隔
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private int space;
    /**
     * Defaults to true, so the one-argument constructor also pads the first item's left edge.
     */
    private boolean includeFirst = true;

    public EdgeSpacingDecoration(int space) {
        this.space = space;
    }

    public EdgeSpacingDecoration(int space, boolean includeFirst) {
        this.space = space;
        this.includeFirst = includeFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = space;
        if (includeFirst) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }
        }
    }
}
