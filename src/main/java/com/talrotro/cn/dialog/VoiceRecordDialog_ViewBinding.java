/*
 * Assigns VoiceRecordDialog's six view fields from its layout, and sends clicks on the play text,
 * the save text and the close icon to play, save and close. The record image is only assigned
 * here, and its touch handling is set up by the dialog itself in initView. unbind clears target,
 * nulls each dialog field, then removes and drops the three stored listener views. A second call
 * throws.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.WaveView;

/**
 * ClassName: VoiceRecordDialog_ViewBinding
 * Description: 语音录制对话框的ViewBinding
 */

public class VoiceRecordDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null check in unbind relies on this.
     */
    private VoiceRecordDialog target;

    /**
     * References to the clickable views, kept so that their listeners can be removed in unbind.
     */
    private View playView;
    private View saveView;
    private View closeView;

    @UiThread
    public VoiceRecordDialog_ViewBinding(final VoiceRecordDialog target, View source) {
        this.target = target;

        View view;
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time_tv, "field 'tvRecordTime'", TextView.class);
        target.imgRecord = Utils.findRequiredViewAsType(source, R.id.record_img, "field 'imgRecord'", ImageView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.record_wave_view, "field 'waveView'", WaveView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);

        // play_tv is both a field and a click target, so it is found once, cast to TextView, and
        // reused for the listener.
        view = Utils.findRequiredView(source, R.id.play_tv, "field 'tvPlay' and method 'play'");
        target.tvPlay = Utils.castView(view, R.id.play_tv, "field 'tvPlay'", TextView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play();
            }
        });

        view = Utils.findRequiredView(source, R.id.save_tv, "field 'tvSave' and method 'save'");
        target.tvSave = Utils.castView(view, R.id.save_tv, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });

        // close_img is not a field of the dialog, so it is only looked up and given a listener.
        view = Utils.findRequiredView(source, R.id.close_img, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared before the dialog's fields are nulled through
        // it.
        VoiceRecordDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvRecordTime = null;
            target.imgRecord = null;
            target.waveView = null;
            target.tvTips = null;
            target.tvPlay = null;
            target.tvSave = null;

            playView.setOnClickListener(null);
            playView = null;
            saveView.setOnClickListener(null);
            saveView = null;
            closeView.setOnClickListener(null);
            closeView = null;
        }
    }
}
