// Stand-in for LoopView (com.weigan.loopview 0.1.x; not served): a wheel of strings, here over Android's
// NumberPicker. Written from the app's calls: setItems(List<String>), setInitPosition(int), setListener.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

public class LoopView extends FrameLayout {
    private final NumberPicker wheel;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The wheel stops at both ends here, while LoopView loops its items unless setNotLoop is
        // called.
        wheel.setWrapSelectorWheel(false);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    // This fires for every value passed while scrolling, where LoopView calls
                    // onItemSelected once the wheel settles.
                    listener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setItems(List<String> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
    }

    public void setInitPosition(int position) {
        wheel.setValue(position);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
