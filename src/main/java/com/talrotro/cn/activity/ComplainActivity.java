/*
 * Builds a complaint against the user whose id arrives as "TO_UID": one of four reasons, free
 * text, and up to three pictures, sent to "Complain/addComplain". The picture listeners keep
 * picPaths up to date and clear uploadDone whenever the set changes. With pictures that are not
 * yet uploaded, submitComplain only starts one OssUploader upload per picture. uploadCallback then
 * collects the returned URLs and sends the request once their count equals the number of pictures.
 * buildParams turns the checked box into a type code from "1" to "4" and joins the URLs with
 * commas.
 */
package com.talrotro.cn.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.PicAddAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.callback.RequestCallback;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.OssUploader;
import com.talrotro.cn.utils.PhotoPicker;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainActivity extends BaseActivity {

    @BindView(R.id.title_bar) RelativeLayout titleBar;
    @BindView(R.id.title_tv) TextView tvTitle;
    @BindView(R.id.picture_rv) GridView gridView;
    @BindView(R.id.pornographic_cb) CheckBox cbPornographic;
    @BindView(R.id.info_error_cb) CheckBox cbInfoError;
    @BindView(R.id.kite_cb) CheckBox cbKnite;
    @BindView(R.id.bad_attitude_cb) CheckBox cbBadAttitude;
    @BindView(R.id.input_edt) EditText editText;
    @BindView(R.id.submit_btn) Button btnSubmit;

    private PicAddAdapter adapter;
    private List<String> picPaths = new ArrayList<>();
    private List<String> uploadedUrls = new ArrayList<>();
    private String userType;
    /**
     * True once every picture in picPaths has an uploaded URL. Adding or deleting a picture sets
     * it back to false, so the next submit uploads the whole set again.
     */
    private boolean uploadDone;
    private OssUploader uploader;

    /**
     * Taken from the intent and sent as "complainId".
     */
    private String toUid = "";
    /**
     * onCheckedChanged stores the checked box's text here, and buildParams replaces it with a
     * numeric code for whichever box is checked at submit time. If no box is checked by then, the
     * last stored value is sent unchanged.
     */
    private String complainType = "";// 举报类型
    private String content = "";

    @Override
    protected void getBundleData() {
        super.getBundleData();
        toUid = getIntent().getStringExtra("TO_UID");
        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploader = new OssUploader();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_complain;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("举报投诉");
        if ("2".equals(userType)) {// 主播
            titleBar.setBackgroundResource(R.color.color_FC2D51);
            btnSubmit.setBackgroundResource(R.drawable.solid_fc2d51_corner_6_bg);

            cbPornographic.setButtonDrawable(R.drawable.complain_cb_anchor);
            cbInfoError.setButtonDrawable(R.drawable.complain_cb_anchor);
            cbKnite.setButtonDrawable(R.drawable.complain_cb_anchor);
            cbBadAttitude.setButtonDrawable(R.drawable.complain_cb_anchor);
        }
        // A new list is created and that same instance is handed to the adapter. The listeners
        // below change it in place and then call notifyDataSetChanged.
        picPaths = new ArrayList<>();
        adapter = new PicAddAdapter(ComplainActivity.this, picPaths);
        adapter.setListener(picAddListener);
        gridView.setAdapter(adapter);
    }

    private PicAddAdapter.PicAddListener picAddListener = new PicAddAdapter.PicAddListener() {
        @Override
        public void onDeleteClick(int position) {
            // The earlier upload no longer matches the pictures shown, so uploadDone is cleared.
            picPaths.remove(position);
            uploadDone = false;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onAddClick() {
            // Asks only for the remaining slots: with one picture already added, the picker is
            // asked for at most 3 - 1 = 2.
            PhotoPicker.getInstance().pickImages(ComplainActivity.this, 3 - picPaths.size(), pickerCallback);
        }
    };

    private PhotoPicker.ImageCallback pickerCallback = new PhotoPicker.ImageCallback() {
        @Override
        public void onImageSelected(ImageMultipleResultEvent result) {
            for (MediaBean bean : result.getResult()) {
                // The small thumbnail path is stored, and that is the file that gets uploaded
                // later.
                picPaths.add(bean.getThumbnailSmallPath());
            }
            uploadDone = false;
            adapter.notifyDataSetChanged();
        }
    };

    private HashMap<String, Object> buildParams() {
        // The boxes are checked in order, so a later box would win, but onCheckedChanged keeps at
        // most one checked. The codes are pornographic 1, info error 2, kite 3 and bad attitude 4.
        if (cbPornographic.isChecked()) {
            complainType = "1";
        }
        if (cbInfoError.isChecked()) {
            complainType = "2";
        }
        if (cbKnite.isChecked()) {
            complainType = "3";
        }
        if (cbBadAttitude.isChecked()) {
            complainType = "4";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("complainId", toUid);
        map.put("type", complainType);
        map.put("content", content);
        map.put("pic", joinUploadedPics());
        return map;
    }

    private String joinUploadedPics() {
        String uploadPics = "";
        if (uploadedUrls != null && !uploadedUrls.isEmpty()) {
            for (int i = 0; i < uploadedUrls.size(); i++) {
                // No comma after the last URL: ["a", "b"] gives "a,b", and an empty list gives "".
                if (i == uploadedUrls.size() - 1) {
                    uploadPics += uploadedUrls.get(i);
                } else {
                    uploadPics += uploadedUrls.get(i) + ",";
                }
            }
        }
        return uploadPics;
    }

    private RequestCallback uploadCallback = new RequestCallback() {
        @Override
        public synchronized void onSuccess(Object request, Object result, String objectUrl) {
            String url = uploader.getPictureUrl(objectUrl);
            uploadedUrls.add(url);
            // The request is sent only when every upload has succeeded. With three pictures, the
            // third success triggers it. After a failure the count never reaches the total, so
            // nothing is sent.
            if (uploadedUrls.size() == picPaths.size()) {
                uploadDone = true;
                submitRequest();
            }
        }

        @Override
        public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
            ToastUtils.show(ComplainActivity.this, R.string.pic_upload_fail);
            hideLoadingDialog();
        }
    };

    private void submitRequest() {
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "提交失败");
            }

            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                // The response is read as a BaseBean. Code "0" means success, and any other code
                // shows the server's msg.
                BaseBean bean = new Gson().fromJson(response.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtils.show(getApplicationContext(), "提交成功");
                } else {
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }
        }, buildParams(), "Complain/addComplain");
    }

    /**
     * With pictures and no finished upload, this only starts the uploads; the post itself is sent
     * from uploadCallback. Once uploadDone is set, later taps post again with the URLs already
     * collected, until the picture list changes.
     */
    @OnClick(R.id.submit_btn)
    public void submitComplain() {
        // The text is saved to a field because buildParams reads it later, possibly from
        // uploadCallback after the uploads finish.
        content = editText.getText().toString().trim();
        if (picPaths != null && !picPaths.isEmpty() && !uploadDone) {
            showLoadingDialog();
            // Cleared so that URLs from an earlier attempt do not count toward the total checked
            // in uploadCallback.
            uploadedUrls.clear();
            for (String path : picPaths) {
                uploader.upload(path, uploadCallback);
            }
        } else {
            submitRequest();
        }
    }

    @OnCheckedChanged({R.id.pornographic_cb, R.id.info_error_cb, R.id.kite_cb, R.id.bad_attitude_cb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clearing all four boxes and then re-checking only buttonView keeps at most one reason
        // selected. When a box is unchecked, every box ends up unchecked.
        cbPornographic.setChecked(false);
        cbInfoError.setChecked(false);
        cbKnite.setChecked(false);
        cbBadAttitude.setChecked(false);
        if (isChecked) {
            buttonView.setChecked(true);
            // Stores the box's label. buildParams replaces it with a code if a box is still
            // checked at submit.
            complainType = buttonView.getText().toString();
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

}
