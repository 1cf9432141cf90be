/*
 * Shows the square page and, for users whose saved userType is "2", colors the title bar with
 * R.color.color_FC2D51; a missing value counts as "1".
 */
package com.talrotro.cn.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.utils.SpUtils;

public class SquareFragment extends BaseFragment {

    @Override
    public int setContentView() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initView() {
        if ("2".equals(SpUtils.getInstance().getString("userType", "1"))) {
            tvTitle.setBackgroundResource(R.color.color_FC2D51);
        }
    }

    @Override
    protected void initData() {

    }

    @BindView(R.id.title_tv)
    TextView tvTitle;

}
