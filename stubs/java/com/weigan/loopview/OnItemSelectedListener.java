// Stand-in for LoopView's OnItemSelectedListener (com.weigan.loopview; not served): told the index the wheel stops on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
