/*
 * Static screen with a back button that finishes the activity and an image whose tap only shows an
 * error toast; it makes no request.
 */
package com.talrotro.cn.activity;

import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.utils.ToastUtils;

public class GameActivity extends BaseActivity {

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_game;
    }

    @OnClick(R.id.image_view)
    public void onClick() {
        ToastUtils.show(getApplicationContext(), "系统发生错误");
    }
}
