/*
 * Base fragment that holds back loadData until its view exists and the user-visible hint is true.
 * Both onViewCreated and setUserVisibleHint(true) try to load, because in a ViewPager either may
 * arrive first. Whichever call finds both conditions true does the load. isViewCreated and
 * isLoaded are reset in onDestroyView, so a recreated view loads again.
 */
package com.sc.hanfumenbusiness.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 懒加载 fragment：创建视图时依次 initLayoutRes、ButterKnife 绑定、initData、initView；
 * 视图已创建且对用户可见时才 loadData，只加载一次，isNeedReload 返回 true 时每次重新可见都再加载。
 */
public abstract class LazyLoadFragment extends Fragment {
    private boolean isViewCreated;
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutRes(), container, false);
        ButterKnife.bind(this, view);
        // initData runs before initView, so views built in initView can use whatever initData
        // prepared.
        initData();
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // isLoaded is set before loadData, so a nested lazyLoad from inside loadData does not
        // start a second load. Outside a ViewPager the hint keeps its default of true, so the load
        // happens from onViewCreated.
        if (isViewCreated && getUserVisibleHint() && (!isLoaded || isNeedReload())) {
            isLoaded = true;
            loadData();
        }
    }

    /**
     * 视图销毁后重新创建时，initView 会重建列表，需要重新加载；
     * 绑定的视图不解绑，视图销毁后才回来的请求结果不会碰到空字段
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    /**
     * 每次重新可见时是否再次 loadData
     */
    protected boolean isNeedReload() {
        return false;
    }

    protected abstract int initLayoutRes();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void loadData();
}
