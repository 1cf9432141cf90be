package com.talrotro.cn.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Fragment基类：与 LazyLoadFragment 相同，但在视图创建后即加载数据（initData），不等可见
 */
public abstract class BaseFragment extends LazyLoadFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once per fragment instance, like the cached view; a view re-attached later does not reload.
        if (!isDataLoaded) {
            isDataLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    protected void lazyLoadData() {
        initData();
    }

    protected abstract void initData();
}
