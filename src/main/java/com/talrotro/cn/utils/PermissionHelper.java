/*
 * Runs Android runtime permission requests through RxPermissions for camera, storage, audio, and
 * camera plus audio, and routes each result to a caller's PermissionCallback. A grant calls
 * onGranted and an ordinary denial calls onDenied. A denial the system will no longer prompt for
 * skips the callback and shows a MessageDialog instead. That dialog lists the permissions and
 * offers to open the app's settings page through AndPermission. The dialog is kept in a field and
 * reused across requests, and a separate helper restarts MainActivity as the root of a fresh task
 * when a saved state is present.
 */
package com.talrotro.cn.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.talrotro.cn.R;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.dialog.MessageDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 权限处理辅助类
 */

public class PermissionHelper {
    /**
     * Only one of the two methods is called per result, and neither is called when the settings
     * dialog is shown instead.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }
    
    /**
     * Used to build the RxPermissions instance and as the context for translating permission names
     * and opening settings.
     */
    private FragmentActivity activity;
    /**
     * Built once per helper and shared by all four request methods.
     */
    private RxPermissions rxPermissions;
    /**
     * Created by showPermissionDialog the first time it is needed and then reused, so repeated
     * denials update one dialog instead of stacking new ones.
     */
    private MessageDialog settingDialog;
    
    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }
    
    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult lint
     * suppression covers; results reach the caller only through the Consumer. The three-way branch
     * below is repeated in every request method.
     */
    @SuppressLint("CheckResult")
    public void requestCameraPermission(final PermissionCallback permissionCallback) {
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Checked in this order: granted first, then whether the system would
                        // still show a rationale (an ordinary denial), else the never-ask-again
                        // path.
                        if (permission.granted) {

                            // 用户已经同意该权限
                            if (permissionCallback != null) {
                                permissionCallback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {

                            // 当用户第一次拒绝(没有勾选不再询问)权限的时候回调该方法
                            if (permissionCallback != null) {
                                permissionCallback.onDenied();
                            }
                        } else {

                            // 用户拒绝权限并且勾选了不再询问之后回调这个方法
                            List<String> permissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.CAMERA);
                            // transformText turns the raw permission constant into readable names
                            // for the dialog text; the callback is not notified on this path.
                            showPermissionDialog(activity, permissions);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestStoragePermission(final PermissionCallback permissionCallback) {
        // requestEachCombined emits a single Permission for both storage permissions, so the
        // callback fires once: granted only when both are granted, and the rationale branch when
        // at least one still allows prompting.
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                            // 用户已经同意该权限
                            if (permissionCallback != null) {
                                permissionCallback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {

                            // 当用户第一次拒绝(没有勾选不再询问)权限的时候回调该方法
                            if (permissionCallback != null) {
                                permissionCallback.onDenied();
                            }
                        } else {

                            // 用户拒绝权限并且勾选了不再询问之后回调这个方法
                            List<String> permissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            showPermissionDialog(activity, permissions);
                        }
                    }
                });
    }
    
    @SuppressLint("CheckResult")
    public void requestAudioPermission(final PermissionCallback permissionCallback) {
        // Same flow as the camera request, for RECORD_AUDIO alone.
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                            // 用户已经同意该权限
                            if (permissionCallback != null) {
                                permissionCallback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {

                            // 当用户第一次拒绝(没有勾选不再询问)权限的时候回调该方法
                            if (permissionCallback != null) {
                                permissionCallback.onDenied();
                            }
                        } else {

                            // 用户拒绝权限并且勾选了不再询问之后回调这个方法
                            List<String> permissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.RECORD_AUDIO);
                            showPermissionDialog(activity, permissions);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestCameraAndAudioPermission(final PermissionCallback permissionCallback) {
        // Combined like the storage request, so one result covers camera and audio together; the
        // settings dialog appears only when they are not all granted and neither still allows a
        // rationale.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                            // 用户已经同意该权限
                            if (permissionCallback != null) {
                                permissionCallback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {

                            // 当用户第一次拒绝(没有勾选不再询问)权限的时候回调该方法
                            if (permissionCallback != null) {
                                permissionCallback.onDenied();
                            }
                        } else {

                            // 用户拒绝权限并且勾选了不再询问之后回调这个方法
                            List<String> permissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO);
                            showPermissionDialog(activity, permissions);
                        }
                    }
                });
    }

    /**
     * 当用户拒绝权限并且勾选了不再询问的时候显示提示对话框
     * @param context 上下文
     * @param permissions 被拒绝的权限名称
     */
    public void showPermissionDialog(Context context, List<String> permissions) {
        // The string resource takes the joined names as its format argument, one permission per
        // line; e.g. the list [A, B] becomes "A\nB".
        String message = context.getString(R.string.setting_permission_tips, TextUtils.join("\n", permissions));
        // Only the first call constructs the dialog, using that call's context; later calls reuse
        // it even when a different context is passed.
        if (settingDialog == null) {
            settingDialog = new MessageDialog(context, message, true);
            settingDialog.setRightText("设置");
        }
        
        // Set on every call because the reused dialog may still hold the text from an earlier
        // request.
        settingDialog.setMessage(message);
        // Replaced on each call; the listener reads settingDialog, which is non-null by this
        // point.
        settingDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
                settingDialog.dismiss();
            }
        });
        settingDialog.show();
    }
    
    /**
     * 打开应用的设置页
     */
    private void openAppSettings() {
        // The Setting.Action callback has an empty body, so nothing here runs when that step reports
        // back.
        AndPermission.with(activity)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {

                    }
                })
                .start();
    }

    /**
     * 有保存的状态时重新进入主界面
     */
    public void startMainActivity(Context context, Bundle savedInstanceState) {
        // With no saved state, such as a fresh start, nothing happens; only a restored launch is
        // redirected.
        if (savedInstanceState != null) {
            Intent enterIntent = new Intent(context, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity in the existing task, so
            // MainActivity starts as its new root and the restoring screen is not kept underneath.
            enterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(enterIntent);
        }
    }
}
