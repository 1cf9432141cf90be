/*
 * Shows a three-column grid of photos from either the signed-in user's own album or, when a TO_UID
 * extra is given, another user's album. Photos come from UserInfo/getPhotoList into the shared
 * photos list, which the adapter displays and the other methods read or edit. In the own album,
 * the right title text toggles an edit mode in which taps select photos and the bottom text
 * deletes them through UserInfo/delAlbum. Outside edit mode, the bottom text picks images, uploads
 * each one and registers it through UserInfo/addPhoto. After an add or a delete, the new photo
 * count is set as the activity result.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.MyPhotoAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.PhotoBean;
import com.talrotro.cn.bean.event.OpenVipSuccessEvent;
import com.talrotro.cn.callback.RequestCallback;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.GridSpacingDecoration;
import com.talrotro.cn.utils.OssUploader;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.PhotoPicker;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPhotoActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.photo_rv)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;

    private MyPhotoAdapter photoAdapter;
    /**
     * Single list shared by the adapter, the selection logic and the requests. It is refilled in
     * place and never reassigned, so the adapter keeps showing this same object.
     */
    private List<PhotoBean> photos = new ArrayList<>();

    private OssUploader imageUploader;
    private PermissionHelper permissionHelper;
    /**
     * True when no TO_UID extra was passed, which marks the album as the user's own and editable.
     */
    private boolean isMine;
    private String userType;
    private boolean isVipUser;
    private MessageDialog vipDialog;
    private ConfirmDialog deleteDialog;
    /**
     * True while the right title text is in its cancel state, so taps select photos instead of
     * opening them.
     */
    private boolean editMode;
    private String visitorUid;
    /**
     * Rebuilt by buildDeleteParams on each delete and holds the selected ids with a trailing
     * comma.
     */
    private String selectedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUploader = new OssUploader();
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // An absent or empty TO_UID means the user's own album. A userType of "2", read with a
        // default of "1", picks the FC2D51 colour scheme in initView.
        visitorUid = getIntent().getStringExtra("TO_UID");
        isMine = TextUtils.isEmpty(visitorUid);
        userType = SpUtils.getInstance().getString("userType", "1");
        isVipUser = "2".equals(userType);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_my_photo;
    }

    @Override
    public void initView() {
        // Relies on isVipUser and isMine having been set in getBundleData.
        if (isVipUser) {
            titleBar.setBackgroundResource(R.color.color_FC2D51);
            tvBottom.setTextColor(getResources().getColor(R.color.color_FC2D51));
        } else {
            titleBar.setBackgroundResource(R.color.color_feac00);
            tvBottom.setTextColor(getResources().getColor(R.color.color_feac00));
        }

        // Only the own album offers the delete toggle and the bottom add text. For other users the
        // bottom text is hidden and the right text is left as the layout defines it.
        if (isMine) {
            tvBottom.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);

            tvRight.setText(R.string.str_delete);
        } else {
            tvBottom.setVisibility(View.GONE);
        }

        tvTitle.setText(R.string.str_photo);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new MyPhotoAdapter(this, isMine);
        photoAdapter.setNewData(photos);

        rvPhoto.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(getApplicationContext(), 10.0F), false));
        rvPhoto.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                PhotoBean photoBean = (PhotoBean) adapter.getItem(position);
                // In edit mode a tap toggles selection. Otherwise a visitor tapping a photo whose
                // check status is "0" gets the VIP dialog, and every other tap opens
                // PhotoViewActivity at that position.
                if (editMode) {
                    toggleSelectOrWarn(adapter, photoBean);
                } else {
                    if (!isMine && "0".equals(photoBean.getCheckStatus())) {
                        showVipDialog();
                    } else {
                        openPhotoView(position);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadPhotos();
    }

    private void loadPhotos() {
        HashMap<String, Object> params = new HashMap<>();
        // The visitorUid key is sent only when viewing another user's album.
        if (!TextUtils.isEmpty(visitorUid)) {
            params.put("visitorUid", visitorUid);
        }

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<PhotoBean>>() {
                }.getType();
                BaseListBean<PhotoBean> baseListBean = gson.fromJson(o.toString(), type);
                String code = baseListBean.getCode();
                ListBean data = baseListBean.getData();
                // Only a code of "0" with data replaces the list. Any other reply, or an error,
                // keeps the photos already shown. Clearing and refilling the list keeps the object
                // handed to the adapter in initView.
                if ("0".equals(code) && data != null) {
                    photos.clear();
                    photos.addAll(data.getList());
                    photoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object o) {

            }
        }, params, "UserInfo/getPhotoList");
    }

    private void toggleSelectOrWarn(final com.chad.library.adapter.base.BaseQuickAdapter adapter, final PhotoBean photoBean) {
        // These checks apply only when selecting, so deselecting always goes straight to
        // toggleSelect. Photos with check status "1" or "2" cannot be selected, and each status
        // gets its own toast.
        if (!photoBean.isSelect()) {
            if ("1".equals(photoBean.getCheckStatus())) {
                ToastUtils.show(getApplicationContext(), "开放可见的照片暂不能删除");
                return;
            } else if ("2".equals(photoBean.getCheckStatus())) {
                ToastUtils.show(getApplicationContext(), "审核中的照片暂不能删除");
                return;
            }
            // Example: five photos, none selected, one with status "2". The count is 4, so the tap
            // is allowed and 3 remain unselected. The next attempt counts 3 and is refused, so
            // selection never leaves fewer than three.
            int overallPhotoCount = countDeletablePhotos();
            if (overallPhotoCount <= 3) {
                ToastUtils.show(getApplicationContext(), "请至少保留三张审核通过的照片");
                return;
            }
        }

        toggleSelect(adapter, photoBean);
    }

    private void toggleSelect(final com.chad.library.adapter.base.BaseQuickAdapter adapter, PhotoBean photoBean) {
        // After flipping the flag the grid is redrawn. The bottom delete text is then shown if any
        // photo is selected and hidden when none is, so delete is reachable only with a selection.
        photoBean.setSelect(!photoBean.isSelect());
        adapter.notifyDataSetChanged();

        for (PhotoBean photo : photos) {
            if (photo.isSelect()) {
                tvBottom.setVisibility(View.VISIBLE);
                return;
            }
        }

        tvBottom.setVisibility(View.GONE);
    }

    // Counts photos that are not selected and not under review
    private int countDeletablePhotos() {
        int overallPhotoCount = 0;
        for (PhotoBean photo : photos) {
            if (!photo.isSelect() && !"2".equals(photo.getCheckStatus())) {
                overallPhotoCount++;
            }
        }
        return overallPhotoCount;
    }

    private void showVipDialog() {
        // Built once on first need and reused afterwards. Its right button opens the tabVip tab of
        // RechargeActivity and closes the dialog.
        if (vipDialog == null) {
            vipDialog = new MessageDialog(this, getString(R.string.open_vip_toast), false);
            vipDialog.setRightText(getString(R.string.vip_privilege_text));
            vipDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecharge();
                    vipDialog.dismiss();
                }
            });
        }

        vipDialog.show();
    }

    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("tab", "tabVip");
        startActivity(intent);
    }

    private void openPhotoView(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The cast holds because photos is created as an ArrayList and never replaced. The viewer
        // gets the whole list plus the tapped index and the ownership flag.
        intent.putExtra("urls", (ArrayList) photos);
        intent.putExtra("position", position);
        intent.putExtra("isMine", isMine);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addPhoto(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("imageUrl", url);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<PhotoBean>>() {
                }.getType();
                BaseBean<PhotoBean> bean = gson.fromJson((String) o, type);
                String code = bean.getCode();
                // On code "0" the returned photo is appended at the end and the result count is
                // updated; for example, five photos become six and the result carries "6".
                if ("0".equals(code)) {
                    PhotoBean data = bean.getData();
                    photos.add(photos.size(), data);
                    photoAdapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.putExtra("count", String.valueOf(photos.size()));
                    setResult(RESULT_OK, intent);
                }
            }

            @Override
            public void onError(Object o) {
                hideLoadingDialog();
            }
        }, params, "UserInfo/addPhoto");
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.right_tv)
    public void onRightTvClick() {
        // Labels are chosen from the state before the flip at the end. Leaving edit mode restores
        // the delete and add-picture texts and shows the bottom text. Entering it shows cancel,
        // sets the bottom text to delete and hides it until something is selected.
        if (editMode) {
            tvRight.setText(R.string.str_delete);
            tvBottom.setText(R.string.str_add_picture);
            tvBottom.setVisibility(View.VISIBLE);
        } else {
            tvRight.setText(R.string.str_cancel);
            tvBottom.setText(R.string.str_delete);
            tvBottom.setVisibility(View.GONE);
        }

        // Selections are cleared on both entry and exit, so no selection carries over a mode
        // change.
        for (PhotoBean photo : photos) {
            photo.setSelect(false);
        }

        photoAdapter.notifyDataSetChanged();

        editMode = !editMode;
    }

    @OnClick(R.id.tv_bottom)
    public void onBottomClick() {
        if (editMode) {
            showDeleteConfirm();
        } else {
            pickPhotos();
        }
    }

    /**
     * Handles the picker's result. The loading dialog is shown once for the whole batch, then each
     * image is uploaded separately and each successful upload is registered through addPhoto.
     * Every success or failure callback hides the dialog. The original path is used when the event
     * reports an original image; otherwise the big thumbnail path is used.
     */
    private PhotoPicker.ImageCallback photoPickListener = new PhotoPicker.ImageCallback() {
        @Override
        public void onImageSelected(ImageMultipleResultEvent result) {
            List<MediaBean> selectedImageList = result.getResult();
            showLoadingDialog();
            boolean isCompressed = result.isOriginal();
            for (MediaBean mediaBean : selectedImageList) {
                String imagePath = isCompressed ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
                imageUploader.upload(imagePath, new RequestCallback() {
                    @Override
                    public void onSuccess(Object callbackObj, Object request, String response) {
                        String pictureUrl = imageUploader.getPictureUrl(response);
                        addPhoto(pictureUrl);
                    }

                    @Override
                    public void onFailure(Object callbackObj, ClientException error, ServiceException serviceException) {
                        hideLoadingDialog();
                    }
                });
            }
        }
    };

    private void pickPhotos() {
        // The picker opens only after storage permission is granted, and a denial does nothing.
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                PhotoPicker.getInstance().pickByMode(MyPhotoActivity.this, photoPickListener, 1);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            // Built once, but the message is reset on every show so it reflects the current
            // selection; for example, three selected photos fill 3 into is_confirm_delete_photos.
            deleteDialog = new ConfirmDialog(this, "", true);
            deleteDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();

                    deletePhotos();
                }
            });
        }
        int selectedCount = 0;
        for (PhotoBean photo : photos) {
            if (photo.isSelect()) {
                selectedCount++;
            }
        }
        deleteDialog.setMessage(getString(R.string.is_confirm_delete_photos, selectedCount));
        deleteDialog.show();
    }

    private void deletePhotos() {
        showLoadingDialog();

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();

                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) o, BaseBean.class);
                String code = baseBean.getCode();
                Object data = baseBean.getData();
                // Success needs code "0" and non-null data. Selected photos are then removed
                // through the iterator, because removing inside a for-each loop would throw
                // ConcurrentModificationException.
                if ("0".equals(code) && data != null) {
                    Iterator<PhotoBean> iterator = photos.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isSelect()) {
                            iterator.remove();
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("count", String.valueOf(photos.size()));
                    setResult(RESULT_OK, intent);

                    photoAdapter.notifyDataSetChanged();

                    ToastUtils.show(MyPhotoActivity.this, R.string.delete_success);

                    // editMode is still true here, so this call leaves edit mode, restores the
                    // labels and clears any leftover selection.
                    onRightTvClick();
                } else {
                    ToastUtils.show(MyPhotoActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object o) {
                hideLoadingDialog();
                ToastUtils.show(MyPhotoActivity.this, R.string.delete_fail);
            }
        }, buildDeleteParams(), "UserInfo/delAlbum");
    }

    private HashMap<String, Object> buildDeleteParams() {
        selectedIds = "";
        for (PhotoBean photo : photos) {
            if (photo.isSelect()) {
                selectedIds += photo.getId() + ",";
            }
        }
        // Drops the trailing comma; for example, ids 4 and 9 give "4,9," and then "4,9". This
        // needs at least one selected photo, which holds because the delete text is visible only
        // while a selection exists.
        String ids = selectedIds.substring(0, selectedIds.length() - 1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", ids);
        params.put("type", "1");
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(OpenVipSuccessEvent event) {
        loadPhotos();
    }
}
