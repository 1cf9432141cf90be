/*
 * Binds ComplainActivity's views by id and connects its handlers. All four reason boxes forward
 * checked changes to onCheckedChanged, and submit and back get debounced click listeners. Each
 * view that gets a listener is also kept in its own field so that unbind can detach the listener
 * after the activity's fields are cleared.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class ComplainActivity_ViewBinding implements Unbinder {

    /**
     * Set to null on unbind, which makes a second unbind throw.
     */
    private ComplainActivity target;
    private View pornographicView;
    private View infoErrorView;
    private View kiteView;
    private View badAttitudeView;
    private View submitView;
    private View backView;

    @UiThread
    public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'",
                TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.picture_rv, "field 'gridView'",
                GridView.class);
        // The box is found as a plain View first and then cast, because it serves both as a field
        // and as the source of the listener. The description string, which names both, appears in
        // the error if the view is missing.
        View cbPornographicView = Utils.findRequiredView(source, R.id
                .pornographic_cb, "field 'cbPornographic' and method 'onCheckedChanged'");
        target.cbPornographic = Utils.castView(cbPornographicView, R.id.pornographic_cb, "field " +
                "'cbPornographic'", CheckBox.class);
        // The view is kept here because unbind needs it to remove the listener after
        // target.cbPornographic has been set to null.
        pornographicView = cbPornographicView;
        ((CompoundButton) cbPornographicView).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both arguments are passed on, so the shared handler can tell which box changed
                // and whether it is now checked.
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // The same find, cast, store and listen steps are repeated for the info error box.
        View cbInfoErrorView = Utils.findRequiredView(source, R.id.info_error_cb, "field " +
                "'cbInfoError' and method 'onCheckedChanged'");
        target.cbInfoError = Utils.castView(cbInfoErrorView, R.id.info_error_cb, "field " +
                "'cbInfoError'", CheckBox.class);
        infoErrorView = cbInfoErrorView;
        ((CompoundButton) cbInfoErrorView).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // The same steps again for the kite box, whose activity field is cbKnite.
        View cbKniteView = Utils.findRequiredView(source, R.id.kite_cb, "field 'cbKnite' and " +
                "method 'onCheckedChanged'");
        target.cbKnite = Utils.castView(cbKniteView, R.id.kite_cb, "field 'cbKnite'", CheckBox
                .class);
        kiteView = cbKniteView;
        ((CompoundButton) cbKniteView).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // The same steps again for the bad attitude box, the last of the four boxes that share
        // onCheckedChanged.
        View cbBadAttitudeView = Utils.findRequiredView(source, R.id.bad_attitude_cb, "field " +
                "'cbBadAttitude' and method 'onCheckedChanged'");
        target.cbBadAttitude = Utils.castView(cbBadAttitudeView, R.id.bad_attitude_cb, "field " +
                "'cbBadAttitude'", CheckBox.class);
        badAttitudeView = cbBadAttitudeView;
        ((CompoundButton) cbBadAttitudeView).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // The text field gets no listener, so it needs no extra field for unbind.
        target.editText = Utils.findRequiredViewAsType(source, R.id.input_edt, "field " +
                "'editText'", EditText.class);
        View submitBtnView = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' " +
                "and method 'submitComplain'");
        target.btnSubmit = Utils.castView(submitBtnView, R.id.submit_btn, "field 'btnSubmit'",
                Button.class);
        submitView = submitBtnView;
        // Quick repeated taps on submit are dropped while one is being handled, so a single burst
        // of taps calls submitComplain only once.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitComplain();
            }
        });

        // The back image is bound only for its click, so it has no field on the activity.
        backView = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so any later unbind fails at the null check.
        this.target = null;

        // Clearing the activity's fields stops it from holding references to the views.
        target.titleBar = null;
        target.tvTitle = null;
        target.gridView = null;
        target.cbPornographic = null;
        target.cbInfoError = null;
        target.cbKnite = null;
        target.cbBadAttitude = null;
        target.editText = null;
        target.btnSubmit = null;

        ((CompoundButton) pornographicView).setOnCheckedChangeListener(null);
        // The checked listener above was removed through this stored view, because the matching
        // activity field is already null. The stored reference is then dropped as well.
        pornographicView = null;
        ((CompoundButton) infoErrorView).setOnCheckedChangeListener(null);
        infoErrorView = null;
        ((CompoundButton) kiteView).setOnCheckedChangeListener(null);
        kiteView = null;
        ((CompoundButton) badAttitudeView).setOnCheckedChangeListener(null);
        badAttitudeView = null;
        // The click listeners are removed the same way, so neither view keeps a reference to the
        // activity.
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
