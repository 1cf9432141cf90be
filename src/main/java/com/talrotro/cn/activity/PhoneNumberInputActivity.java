/*
 * Shows the phone number input layout, with no further behaviour of its own.
 */
package com.talrotro.cn.activity;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;

public class PhoneNumberInputActivity extends BaseActivity{

    @Override
    public int initContentView() {
        return R.layout.activity_phone_number_input;
    }
}
