/*
 * Shows a three-column grid of videos for the current user or for another user, and lets the owner
 * publish and delete videos. getBundleData decides ownership from the TO_UID extra, initView
 * styles the screen and attaches an adapter that shares videoList, and loadVideoList fills that
 * list from the server. Publishing runs from the bottom button through the storage permission, the
 * video picker, VideoCoverActivity under request code 100, then two uploads whose results meet in
 * addVideo. Deleting starts when the right button turns on deleteMode, lets taps select items
 * within status rules, then confirms, calls the server and hands the new count back through
 * setResult.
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

import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.MyVideoAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.VideoBean;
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

/**
 * The picker reports the chosen video back through onImageSelected from the ImageCallback
 * interface.
 */
public class MyVideoActivity extends BaseActivity implements PhotoPicker.ImageCallback {
  @BindView(R.id.back_img)
  ImageView imgBack;
  @BindView(R.id.tv_bottom)
  TextView tvBottom;
  @BindView(R.id.title_bar)
  RelativeLayout titleBar;
  @BindView(R.id.right_tv)
  TextView tvRight;
  @BindView(R.id.title_tv)
  TextView tvTitle;
  @BindView(R.id.video_rv)
  RecyclerView rvVideo;
  
  /**
   * The adapter holds this same list instance, so it is only cleared, appended to or pruned, never
   * reassigned, and each change is followed by notifyDataSetChanged.
   */
  private List<VideoBean> videoList = new ArrayList<>();
  private MyVideoAdapter videoAdapter;
  /**
   * Toggled only in onRightTvClick; it decides whether a grid tap selects or plays and whether the
   * bottom button deletes or publishes.
   */
  private boolean deleteMode;
  private boolean isBusinessUser;
  private String userType;
  private boolean isMine;
  private String toUid;
  
  private OssUploader uploader;
  private String localVideoPath;
  /**
   * videoUrl and coverUrl are reset to empty before each pair of uploads; addVideo fires only
   * after both are filled again.
   */
  private String videoUrl;
  private String localCoverPath;
  private String coverUrl;
  /**
   * Whole seconds, derived in onActivityResult from a millisecond extra.
   */
  private int videoDuration;
  private PermissionHelper permissionHelper;
  private MessageDialog vipDialog;
  private ConfirmDialog deleteDialog;
  private String selectedIds;
  
  @Override
  public int initContentView() {
    return R.layout.activity_my_video;
  }
  
  @Override
  protected void getBundleData() {
    super.getBundleData();
    toUid = getIntent().getStringExtra("TO_UID");
    // A missing or empty TO_UID means the list is the viewer's own.
    isMine = TextUtils.isEmpty(toUid);
    userType = SpUtils.getInstance().getString("userType", "1");
    // Only the stored value "2" selects the business colours; an absent value defaults to "1".
    isBusinessUser = "2".equals(userType);
  }
  
  @Override
  public void initData() {
    super.initData();
    
    loadVideoList();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    uploader = new OssUploader();
    permissionHelper = new PermissionHelper(this);
  }
  
  @Override
  public void initView() {
    super.initView();
    
    // 根据用户类型，设置标题栏颜色
    if (isBusinessUser) {
      titleBar.setBackgroundResource(R.color.color_FC2D51);
      tvBottom.setTextColor(getResources().getColor(R.color.color_FC2D51));
    } else {
      titleBar.setBackgroundResource(R.color.color_feac00);
      tvBottom.setTextColor(getResources().getColor(R.color.color_feac00));
    }
    
    if (isMine) {
      // 查看自己的视频列表
      tvBottom.setVisibility(View.VISIBLE);
      tvRight.setVisibility(View.VISIBLE);
      tvRight.setText(R.string.str_delete);
    } else {
      // 查看他人的视频列表
      tvBottom.setVisibility(View.GONE);
    }
    
    tvTitle.setText("视频");
    // The adapter gets isMine so it can show owner-specific item state, and receives the same list
    // object that the network callbacks mutate.
    videoAdapter = new MyVideoAdapter(this, isMine);
    videoAdapter.setNewData(videoList);
    videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoBean video = (VideoBean) adapter.getItem(position);
        
        // In delete mode a tap only changes selection; otherwise another user's video with status
        // "0" prompts for VIP instead of playing.
        if (deleteMode) {
          handleItemClick(adapter, video);
        } else {
          if (!isMine && "0".equals(video.getCheckStatus())) {
            // 查看他人状态为"0"的视频时，提示开通VIP
            showOpenVipDialog();
          } else {
            openVideoPlayer(position);
          }
        }
      }
    });
    rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
    // Ten dp is converted to pixels before being used as the gap between and around the three
    // columns.
    rvVideo.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dip2px(getApplicationContext(), 10.0F), true));
    rvVideo.setAdapter(videoAdapter);
  }
  
  private void handleItemClick(BaseQuickAdapter adapter, VideoBean video) {
    // Only adding a selection is restricted; an already selected item can always be deselected.
    // Status "1" and "2" items are refused, and then at least four unselected, non-"2" videos must
    // remain. Example: five videos, none under review, none selected gives a count of 5, so
    // selection works; after two are selected the count is 3 and a third is refused.
    if (!video.isSelect()) {
      if ("1".equals(video.getCheckStatus())) {
        ToastUtils.show(getApplicationContext(), "开放可见的视频暂不能删除");
      } else if ("2".equals(video.getCheckStatus())) {
        ToastUtils.show(getApplicationContext(), "审核中的视频暂不能删除");
      } else if (countDeletableVideos() <= 3) {
        ToastUtils.show(getApplicationContext(), "请至少保留三个审核通过的视频");
      } else {
        toggleVideoSelection(adapter, video);
      }
    } else {
      toggleVideoSelection(adapter, video);
    }
  }
  
  private void toggleVideoSelection(BaseQuickAdapter adapter, VideoBean video) {
    // After flipping the item, the whole list is rescanned so the delete button shows exactly when
    // at least one item is selected.
    video.setSelect(!video.isSelect());
    adapter.notifyDataSetChanged();
    
    for (VideoBean bean : videoList) {
      if (bean.isSelect()) {
        tvBottom.setVisibility(View.VISIBLE);
        return;
      }
    }
    tvBottom.setVisibility(View.GONE);
  }
  
  /**
   * Counts videos that would remain after deletion and are not in status "2"; used to keep three
   * behind.
   */
  private int countDeletableVideos() {
    int count = 0;
    for (VideoBean video : videoList) {
      if (!video.isSelect() && !"2".equals(video.getCheckStatus())) {
        count++;
      }
    }
    return count;
  }
  
  // 打开视频播放界面
  private void openVideoPlayer(int position) {
    Intent intent = new Intent(this, VideoPlayActivity.class);
    // The list goes through the Serializable overload, so the player receives every video plus the
    // tapped position.
    intent.putExtra("urls", (ArrayList<VideoBean>) videoList);
    intent.putExtra("position", position);
    intent.putExtra("isMine", isMine);
    startActivity(intent);
  }
  
  // 打开VIP对话框
  public void showOpenVipDialog() {
    // Built on first use and reused, so its click listener is wired only once.
    if (vipDialog == null) {
      vipDialog = new MessageDialog(this, getString(R.string.open_vip_toast), false);
      vipDialog.setRightText((CharSequence) getString(R.string.vip_privilege_text));
      vipDialog.setRightClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the recharge screen on its VIP tab and then closes the prompt.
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
  
  private void loadVideoList() {
    HashMap<String, Object> params = new HashMap<>();
    // The visitorUid parameter is added only when viewing someone else; without it the request
    // asks for the caller's own list.
    if (!TextUtils.isEmpty(toUid)) {
      params.put("visitorUid", toUid);
    }
    ApiManager.getInstance().post(new ResponseCallback() {
      @Override
      public void onError(Object errorMsg) {
        ToastUtils.show(MyVideoActivity.this, "视频列表加载失败");
      }
      
      @Override
      public void onSuccess(Object response) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseListBean<VideoBean>>() {
        }.getType();
        BaseListBean<VideoBean> data = gson.fromJson(response.toString(), type);
        String code = data.getCode();
        ListBean<VideoBean> listBean = data.getData();
        // The list is replaced only when the code is "0" and data is present; otherwise the
        // current items stay and no message is shown.
        if ("0".equals(code) && null != listBean) {
          videoList.clear();
          videoList.addAll(listBean.getList());
          videoAdapter.notifyDataSetChanged();
        }
      }
    }, params, "UserInfo/getVideoList");
  }
  
  /**
   * Type 1 stores the result as videoUrl and any other value as coverUrl. The two uploads run
   * independently, and addVideo runs once, from whichever finishes second.
   */
  private void uploadMedia(String localUrl, final int type) {
    uploader.upload(localUrl, new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object result, String serverUrl) {
        // Locking on the activity makes storing one URL and checking both a single step, so the
        // two callbacks cannot both see the pair complete.
        synchronized (MyVideoActivity.this) {
          if (1 == type) {
            videoUrl = uploader.getPictureUrl(serverUrl);
          } else {
            coverUrl = uploader.getPictureUrl(serverUrl);
          }
          if (!TextUtils.isEmpty(videoUrl)
              && !TextUtils.isEmpty(coverUrl)) {
            addVideo();
          }
        }
      }
      
      @Override
      public void onFailure(Object msg, com.alibaba.sdk.android.oss.ClientException clientExp, ServiceException serviceException) {
        // If either upload fails, the loading dialog closes and addVideo is never reached, because
        // that URL stays empty.
        hideLoadingDialog();
        ToastUtils.show(MyVideoActivity.this, R.string.upload_fail);
      }
    });
  }
  
  private void addVideo() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("videoUrl", videoUrl);
    // The duration is sent as a string of whole seconds.
    params.put("videoDuration", String.valueOf(videoDuration));
    params.put("videoCover", coverUrl);
    ApiManager.getInstance().post(new ResponseCallback() {
      @Override
      public void onError(Object errorMsg) {
        hideLoadingDialog();
      }
      
      @Override
      public void onSuccess(Object response) {
        hideLoadingDialog();
        
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<VideoBean>>() {
        }.getType();
        BaseBean<VideoBean> data = gson.fromJson((String) response, type);
        if ("0".equals(data.getCode())) {
          // 发布视频成功
          VideoBean video = data.getData();
          // The published video is appended after the existing items, at the end of the grid.
          videoList.add(videoList.size(), video);
          videoAdapter.notifyDataSetChanged();
          
          // 将视频总数传回给前一个界面
          Intent intent = new Intent();
          // The count is sent back as a string; the caller sees whichever setResult ran last
          // before this screen finishes.
          intent.putExtra("count", String.valueOf(videoList.size()));
          setResult(RESULT_OK, intent);
        }
      }
    }, params, "UserInfo/addVideo");
  }
  
  @OnClick(R.id.right_tv)
  public void onRightTvClick() {
    // The labels set here are those of the mode being entered, since deleteMode flips only at the
    // end: entering shows cancel and a hidden delete button until something is selected, leaving
    // restores the visible add-video button.
    if (deleteMode) {
      tvRight.setText(R.string.str_delete);
      tvBottom.setText(R.string.add_video);
      tvBottom.setVisibility(View.VISIBLE);
    } else {
      tvRight.setText(R.string.str_cancel);
      tvBottom.setText(R.string.str_delete);
      tvBottom.setVisibility(View.GONE);
    }
    // 切换删除模式，清除所有视频的选中状态
    for (VideoBean video : videoList) {
      video.setSelect(false);
    }
    videoAdapter.notifyDataSetChanged();
    
    deleteMode = !deleteMode;
  }
  
  @OnClick(R.id.tv_bottom)
  public void onBottomClick() {
    if (deleteMode) {
      // 删除所选视频
      confirmDelete();
    } else {
      // 发布视频
      pickVideo();
    }
  }
  
  private void pickVideo() {
    // A denial is ignored, so the picker simply does not open.
    permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
      @Override public void onGranted() {
        PhotoPicker.getInstance().pickVideos(MyVideoActivity.this, 1, MyVideoActivity.this, 1);
      }
      
      @Override public void onDenied() {
      
      }
    });
  }
  
  private void confirmDelete() {
    if (null == deleteDialog) {
      // Created once with an empty message, which is replaced below on every show.
      deleteDialog = new ConfirmDialog(this, "", true);
      deleteDialog.setOkListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          deleteDialog.dismiss();
          deleteSelectedVideos();
        }
      });
    }
    // Recounted on each show because the selection can change between confirmations.
    int count = 0;
    for (VideoBean video : videoList) {
      if (video.isSelect()) {
        count++;
      }
    }
    deleteDialog.setMessage(getString(R.string.is_confirm_delete_videos, count));
    deleteDialog.show();
  }
  
  private void deleteSelectedVideos() {
    showLoadingDialog();
    ApiManager.getInstance().post(new ResponseCallback() {
      @Override
      public void onError(Object errorMsg) {
        hideLoadingDialog();
        ToastUtils.show(MyVideoActivity.this, R.string.delete_fail);
      }
      
      @Override
      public void onSuccess(Object response) {
        hideLoadingDialog();
        
        // Parsed with the raw BaseBean class; success needs code "0" and a non-null data field.
        BaseBean<String> data = new Gson().fromJson((String) response, BaseBean.class);
        if ("0".equals(data.getCode()) && null != data.getData()) {
          // The iterator's remove avoids the ConcurrentModificationException that removing inside
          // a for-each loop would raise.
          Iterator<VideoBean> iterator = videoList.iterator();
          while (iterator.hasNext()) {
            VideoBean video = iterator.next();
            if (video.isSelect()) {
              iterator.remove();
            }
          }
          
          // 将删除后的视频个数返回上一个界面
          Intent intent = new Intent();
          intent.putExtra("count", String.valueOf(videoList.size()));
          setResult(RESULT_OK, intent);
          
          videoAdapter.notifyDataSetChanged();
          ToastUtils.show(MyVideoActivity.this, R.string.delete_success);
          
          // Deletion starts from delete mode, so this call flips deleteMode off, clears selections
          // and restores the labels.
          onRightTvClick();
        } else {
          ToastUtils.show(MyVideoActivity.this, data.getMsg());
        }
      }
    }, buildDeleteParams(), "UserInfo/delAlbum");
  }
  
  private HashMap<String, Object> buildDeleteParams() {
    // Rebuilt on every call: selected ids 7 and 9 give "7,9," and the substring drops the trailing
    // comma, sending "7,9" with type "2".
    selectedIds = "";
    for (VideoBean video : videoList) {
      if (video.isSelect()) {
        selectedIds += video.getId() + ",";
      }
    }
    String ids = selectedIds.substring(0, selectedIds.length() - 1);
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", ids);
    params.put("type", "2");
    return params;
  }
  
  @OnClick(R.id.back_img)
  public void back() {
    finish();
  }
  
  @Override
  public void onImageSelected(cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent result) {
    // Only the first picked item is used, and a null item leaves the screen unchanged.
    MediaBean mediaBean = (MediaBean) result.getResult().get(0);
    if (mediaBean != null) {
      localVideoPath = mediaBean.getOriginalPath();
      
      // 跳转到选择视频封面界面
      Intent intent = new Intent(this, VideoCoverActivity.class);
      intent.putExtra("paramsUrl", localVideoPath);
      // Request code 100 is matched in onActivityResult to start the uploads.
      startActivityForResult(intent, 100);
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (100 == requestCode && RESULT_OK == resultCode) {
      // 用户选择好了视频的封面，上传封面图片和视频文件
      showLoadingDialog();
      localCoverPath = data.getStringExtra("paramsUrl");
      // A missing time extra gives 0; otherwise integer division truncates, so 12500 ms becomes 12
      // seconds.
      videoDuration = data.getIntExtra("time", 0) / 1000;
      
      // Clearing both URLs makes the completion check wait for this new pair rather than a
      // previous publish.
      this.videoUrl = "";
      this.coverUrl = "";
      
      // 上传视频封面图片
      uploadMedia(localCoverPath, 2);
      
      // 上传视频文件
      uploadMedia(localVideoPath, 1);
    }
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receivePaySuccessEvent(OpenVipSuccessEvent event) {
    // The whole list is fetched again after a VIP purchase, replacing items already shown.
    loadVideoList();
  }
}
