/*
 * Shows the topic page; tapping its image only shows a toast and performs no other action.
 */
package com.talrotro.cn.fragment;

import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.utils.ToastUtils;

public class TopicFragment extends BaseFragment {

    @Override
    public int setContentView() {
        return R.layout.fragment_topic;
    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.image_view})
    public void onClick() {
        ToastUtils.showToast(getActivity(),"系统发生错误");
    }

    @Override
    protected void initData() {

    }


}
