/*
 * Shows the about screen: the shared title view gets the about string, the version view gets the
 * app name, a space and the version name from DeviceUtils, and the back icon finishes the
 * activity.
 */
package com.talrotro.cn.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.utils.DeviceUtils;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.version_tv)
    TextView tvVersion;

    @Override
    public int initContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        tvTitle.setText(R.string.str_about_us);
        tvVersion.setText(getString(R.string.app_name) + " " + DeviceUtils.getVersionName(this));
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }
}
