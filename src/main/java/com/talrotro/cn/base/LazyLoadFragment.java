/*
 * Inflates the fragment's layout once, binds it with ButterKnife, and defers data loading until
 * the fragment is first shown. onViewCreated marks the view as ready. setUserVisibleHint calls
 * lazyLoadData the first time the view exists and the fragment is visible, and isDataLoaded stops
 * it from running again. Resume and pause report page start and end to analytics.
 */
package com.talrotro.cn.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

/**
 * 支持懒加载的fragment基类
 */

public abstract class LazyLoadFragment extends Fragment {
    public String TAG = this.getClass().getSimpleName();
    /**
     * 视图是否已经初始化
     */
    public boolean isViewCreated;
    /**
     * 数据是否已经加载
     */
    public boolean isDataLoaded;
    public boolean loadDataByViewCreate = false;
    public View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData(savedInstanceState);
    }

    public void getBundleData(Bundle savedInstanceState) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached view, so on a repeated onCreateView, binding and initView do not run
        // again for this fragment instance.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(setContentView(), container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint that arrives before the view exists loads nothing; only a later true
        // hint after onViewCreated triggers the load.
        if (isVisibleToUser && isViewCreated && !isDataLoaded) {
            lazyLoadData();
            isDataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    protected abstract void lazyLoadData();

    protected abstract void initView();

    public abstract int setContentView();


}
