/*
 * Shows a full-width dialog saying that a newer app version exists, and lets the user start
 * downloading it. onCreate reads the version name, description and status stored in
 * PreferenceHelper, binds the views with ButterKnife and fills them in. The upgrade button asks
 * for storage permission and, once it is granted, starts a DownloadTask for the stored URL. The
 * dialog cannot be cancelled, so the close icon is the only way out, and that icon is hidden when
 * the stored status is "1".
 */
package com.talrotro.cn.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.DownloadTask;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

/**
 * 升级提示对话框
 */
public class UpgradeDialog extends AlertDialog {

    @BindView(R.id.force_upgrade_btn)
    Button btnForceUpgrade;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpdateInfo)
    TextView tvUpdateInfo;
    @BindView(R.id.close_img)
    ImageView imgClose;

    /**
     * Kept as a FragmentActivity because PermissionHelper and DownloadTask are built from it, and
     * the string resources are read through it.
     */
    private FragmentActivity activity;

    public UpgradeDialog(@NonNull FragmentActivity context) {
        super(context, R.style.MyDialogStyle);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        // Must come after setContentView, because binding looks the views up in the content that
        // was just inflated.
        ButterKnife.bind(this);

        String versionName = PreferenceHelper.getInstance().getString("upgradeVersionName", "");
        String updateInfo = PreferenceHelper.getInstance().getString("upgradeDesc", "");
        String mUpgradeStatus = PreferenceHelper.getInstance().getString("upgradeStatus", "");

        /*
         * 显示升级信息到界面上
         */
        tvVersion.setText(activity.getString(R.string.str_now_version) + DeviceUtils.getVersionName(activity) +
                activity.getString(R.string.str_wrap) + activity.getString(R.string.str_new_version) + versionName);
        String updateInfos = activity.getString(R.string.str_version_update_info, updateInfo);
        tvUpdateInfo.setText(updateInfos);
        // With cancel disabled, the visibility of imgClose below decides whether the user can
        // leave the dialog at all.
        setCancelable(false);
        if ("1".equals(mUpgradeStatus)) {
            imgClose.setVisibility(View.GONE);
        } else {
            imgClose.setVisibility(View.VISIBLE);
        }

        /*
         * 设置 Dialog 的显示样式
         */
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width fills the screen while the height wraps the layout.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // 根据用户类型设置按钮背景
        String userType = SpUtils.getInstance().getString("userType", "1");
        // userType falls back to "1" when it is not stored, so the default button background stays
        // unless the stored value is "2".
        if ("2".equals(userType)) {
            btnForceUpgrade.setBackgroundResource(R.drawable.solid_fc2d51_corner_6_bg);
        }
    }



    @OnClick(R.id.force_upgrade_btn)
    public void upgrade() {
        PermissionHelper helper = new PermissionHelper(activity);
        helper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Read when permission is granted, not in onCreate, so an empty string is passed
                // on if no URL was stored.
                String apkUrl = PreferenceHelper.getInstance().getString("upgradeUrl", "");
                ToastUtils.show(activity, activity.getString(R.string.str_start_download));
                new DownloadTask(activity, apkUrl, activity.getString(R.string.app_name), activity.getString(R.string.str_version_update));
                // The button is then disabled, and a disabled button gets no clicks, so a second
                // tap cannot start another DownloadTask.
                btnForceUpgrade.setText("正在更新...");
                btnForceUpgrade.setEnabled(false);
            }

            @Override
            public void onDenied() {
            }
        });
    }



    @OnClick(R.id.close_img)
    public void dismissDialog() {
        // The guard keeps dismiss from running on a dialog that is not showing.
        if (isShowing()) {
            dismiss();
        }
    }

}
