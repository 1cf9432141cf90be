/*
 * Draws a full-window overlay on the activity's decor view that dims everything except a cut-out
 * around one target view, and lays out a caller-supplied explanation view beside that cut-out. The
 * builder writes its settings straight into one GuideView instance, and build attaches the custom
 * view as a child, so build must run before show. On every layout pass the cut-out is recomputed
 * from the target's current window position, and onDraw fills the overlay with an even-odd path so
 * the cut-out stays clear.
 */
package com.talrotro.cn.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导蒙层：盖在整个窗口上，半透明背景中把目标控件处挖空高亮，并在其旁边显示自定义引导视图。
 * 由 {@link GuideViewBuilder}（或同义的 {@link Builder}）创建。
 * <p>
 * The guide view is put below the target when the target sits in the upper half of the window,
 * otherwise above it, centred on the target and moved by offsetX/offsetY, then kept inside the
 * window; offset adds a gap between it and the target. The direction/position/align codes
 * given to the builder are kept on the view but do not change this placement.
 */
public class GuideView extends FrameLayout {
    public static final int SHAPE_ROUND_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;
    /**
     * Black with alpha 0xB3, i.e. 179 of 255, about 70% opaque.
     */
    private static final int DEFAULT_BG_COLOR = 0xB3000000;

    private final Activity activity;
    /**
     * NO_ID means no target: nothing is cut out and the guide view is centred.
     */
    private int targetId = View.NO_ID;
    private View customView;
    private float radius;
    private int offsetX;
    private int offsetY;
    /**
     * Vertical gap in px between the cut-out edge and the guide view.
     */
    private float offset;
    private int padding;
    private int direction;
    private int position;
    private int align;
    private int shape = SHAPE_ROUND_RECT;
    private int bgColor = DEFAULT_BG_COLOR;
    private boolean cancelable = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();
    /**
     * Set by updateHole; false while the target is missing, hidden or has no width yet.
     */
    private boolean hasHole;
    /**
     * True only while hide's removeView runs, so a nested hide returns at once.
     */
    private boolean removing;

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        // FrameLayout skips onDraw by default; this turns it on so the dim layer is painted.
        setWillNotDraw(false);
        // Together with onTouchEvent returning true, this makes the overlay take every touch.
        setClickable(true);
    }

    /**
     * 显示引导；已显示时不重复添加
     */
    public void show() {
        if (getParent() != null) {
            return;
        }
        // Added to the decor view so the overlay covers the whole window.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 移除引导. Removing it cancels a touch that a view inside still holds, and that view's listener may
     * call hide() again: a call while the guide is being removed, or after, does nothing and returns false.
     */
    public boolean hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || removing) {
            return false;
        }
        removing = true;
        try {
            parent.removeView(this);
        } finally {
            // finally clears the flag even if removeView throws, so a later hide still works.
            removing = false;
        }
        return true;
    }

    public void dismiss() {
        hide();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cut-out is computed first because the guide's placement depends on it.
        updateHole();
        if (customView == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int w = customView.getMeasuredWidth();
        int h = customView.getMeasuredHeight();
        int x;
        int y;
        if (hasHole) {
            x = (int) (hole.centerX() - w / 2f);
            // E.g. a hole centred at y=300 in a 1920-tall view is in the upper half, so with
            // offset 20 the guide's top becomes hole.bottom + 20.
            if (hole.centerY() < height / 2f) {
                y = (int) (hole.bottom + offset);
            } else {
                y = (int) (hole.top - offset - h);
            }
        } else {
            x = (width - w) / 2;
            y = (height - h) / 2;
        }
        // Clamped after the offsets are added: width 1080, guide 400 wide and x + offsetX = 900
        // gives 680; a guide wider than the view ends at 0, because max runs last.
        x = Math.max(0, Math.min(x + offsetX, width - w));
        y = Math.max(0, Math.min(y + offsetY, height - h));
        customView.layout(x, y, x + w, y + h);
    }

    private void updateHole() {
        // Looks the target up in the whole activity, not among this view's children.
        View target = targetId == View.NO_ID ? null : activity.findViewById(targetId);
        hasHole = target != null && target.isShown() && target.getWidth() > 0;
        if (!hasHole) {
            return;
        }
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        // Target position relative to this view, because the overlay need not start at the window
        // origin.
        float l = targetLocation[0] - ownLocation[0];
        float t = targetLocation[1] - ownLocation[1];
        hole.set(l - padding, t - padding, l + target.getWidth() + padding, t + target.getHeight() + padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // EVEN_ODD makes the inner shape subtract from the full rectangle, leaving the cut-out
        // unpainted.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hasHole) {
            if (shape == SHAPE_CIRCLE) {
                // Radius is half the longer side of the padded rectangle, e.g. 200×80 gives 100.
                float r = Math.max(hole.width(), hole.height()) / 2f;
                path.addCircle(hole.centerX(), hole.centerY(), r, Path.Direction.CW);
            } else {
                path.addRoundRect(hole, radius, radius, Path.Direction.CW);
            }
        }
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
    }

    /**
     * Touches never reach the screen below. With cancelable, a tap outside the guide view closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cancelable && event.getAction() == MotionEvent.ACTION_UP) {
            // The child's laid-out bounds are in this view's coordinates, like the event's x and
            // y.
            boolean inGuide = customView != null && customView.getVisibility() == View.VISIBLE
                    && event.getX() >= customView.getLeft() && event.getX() < customView.getRight()
                    && event.getY() >= customView.getTop() && event.getY() < customView.getBottom();
            if (!inGuide) {
                hide();
            }
        }
        return true;
    }

    /**
     * 引导构建器
     */
    public static class GuideViewBuilder {
        /**
         * One instance per builder, and each setter writes into it directly, so calling build
         * twice returns the same view.
         */
        private final GuideView guideView;

        public GuideViewBuilder(Activity activity) {
            guideView = new GuideView(activity);
        }

        /**
         * 高亮的目标控件 id（在宿主 Activity 中查找）
         */
        public GuideViewBuilder setTargetId(int targetId) {
            guideView.targetId = targetId;
            return this;
        }

        public GuideViewBuilder setTargetViewId(int targetId) {
            return setTargetId(targetId);
        }

        /**
         * 引导说明视图
         */
        public GuideViewBuilder setCustomView(View view) {
            guideView.customView = view;
            return this;
        }

        public GuideViewBuilder setCustomGuideView(View view) {
            return setCustomView(view);
        }

        /**
         * 高亮区域圆角半径（px）
         */
        public GuideViewBuilder setRadius(float radius) {
            guideView.radius = radius;
            return this;
        }

        public GuideViewBuilder setShape(int shape) {
            guideView.shape = shape;
            return this;
        }

        /**
         * 高亮区域向外扩展的距离（px），负值向内收缩
         */
        public GuideViewBuilder setPadding(int padding) {
            guideView.padding = padding;
            return this;
        }

        public GuideViewBuilder setOffsetX(int offsetX) {
            guideView.offsetX = offsetX;
            return this;
        }

        public GuideViewBuilder setOffsetY(int offsetY) {
            guideView.offsetY = offsetY;
            return this;
        }

        /**
         * 引导视图与目标之间的间距（px）
         */
        public GuideViewBuilder setOffset(float offset) {
            guideView.offset = offset;
            return this;
        }

        public GuideViewBuilder setDirection(int direction) {
            guideView.direction = direction;
            return this;
        }

        public GuideViewBuilder setPosition(int position) {
            guideView.position = position;
            return this;
        }

        public GuideViewBuilder setAlign(int align) {
            guideView.align = align;
            return this;
        }

        /**
         * 蒙层颜色（ARGB），0 为完全透明
         */
        public GuideViewBuilder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public GuideViewBuilder setCancelable(boolean cancelable) {
            guideView.cancelable = cancelable;
            return this;
        }

        public GuideView build() {
            View customView = guideView.customView;
            if (customView != null) {
                // A view that already has a parent cannot be added again, so it is detached first.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                // Wrap-content, so the measured size used in onLayout is the guide's natural size.
                guideView.addView(customView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            return guideView;
        }
    }

    /**
     * Same builder under its other name.
     */
    public static class Builder extends GuideViewBuilder {
        public Builder(Activity activity) {
            super(activity);
        }
    }
}
