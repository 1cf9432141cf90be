package com.talrotro.cn.base;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.talrotro.cn.R;

/**
 * 对话框基类：子类提供布局，在构造时完成布局、绑定和初始化
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The layout is set, bound and initialised here, so the views exist right after construction,
     * before show(); subclasses call their setters on a dialog that has not been shown yet.
     */
    public BaseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(initContentView());
        ButterKnife.bind(this);
        initView();
        setWindow();
    }

    public abstract int initContentView();

    public void initView() {
    }

    /**
     * Full width, content height. Subclasses change size or gravity after calling super.
     */
    public void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
