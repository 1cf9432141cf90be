package com.talrotro.cn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.NoticeViewFlipperLayout;

/**
 * Binds OpenVipFragment's views by id: the constructor finds the notice flipper and the package
 * list in the source view and assigns them to the fragment's fields, and unbind sets them back to
 * null. unbind may run once; a second call throws IllegalStateException.
 */
public class OpenVipFragment_ViewBinding implements Unbinder {

    private OpenVipFragment fragment;

    @UiThread
    public OpenVipFragment_ViewBinding(OpenVipFragment fragment, View source) {
        this.fragment = fragment;

        fragment.noticeViewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.notice_view_fillper,
                "field 'noticeViewFlipperLayout'", NoticeViewFlipperLayout.class);
        fragment.lvVipPackage = Utils.findRequiredViewAsType(source, R.id.charge_lv,
                "field 'lvVipPackage'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OpenVipFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored fragment here is what sends a repeated unbind into the exception
        // above.
        this.fragment = null;

        fragment.noticeViewFlipperLayout = null;
        fragment.lvVipPackage = null;
    }
}
