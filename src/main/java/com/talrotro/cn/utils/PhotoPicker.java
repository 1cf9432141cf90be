/*
 * Wraps the RxGalleryFinal library to open its image picker, video picker, single-image crop flow
 * and camera, and forwards each result to a caller-supplied callback when the library delivers it.
 * Each picking method builds a library request for the given activity and ends by opening it.
 * Results arrive later through RxBusResultDisposable handlers. One shared instance is returned by
 * getInstance, while compressImage and calculateInSampleSize are static and work only on files.
 * The first scales an image down by the sample size the second computes, then writes it as JPEG to
 * a target path.
 */
package com.talrotro.cn.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.PermissionCheckUtils;

/**
* @类名称: PhotoPicker
* @功能: 基于RxGalleryFinal的图片视频选择和拍照录像的工具类
 * 功能说明：
 * 1.最简单的拍照录像等需求直接调用pickByMode
 * 2.选择多张图片和多个视频分别调用pickImages()和pickVideos()
 * 3.选择单张图片时裁剪，调用cropImage()
**/

public class PhotoPicker {
    /**
     * Receives the multi-select event for both images and videos; the video pickers below reuse
     * this same interface.
     */
    public interface ImageCallback {
        void onImageSelected(ImageMultipleResultEvent image);
    }
    
    /**
     * cropImage calls both methods, so an implementation must handle the radio event and the
     * untyped crop output.
     */
    public interface MediaCallback{
        void onVideoSelected(ImageRadioResultEvent video);
        void onMediaSelected(Object image);
    }
    
    /**
     * Created on the first getInstance call and reused afterwards; it holds no state of its own.
     */
    private static PhotoPicker instance;
    
    public static PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }
    
    private PhotoPicker() {
        
    }

    // 选择多张图片
    public void pickImages(Activity activity, int size, ImageCallback callback){
        // The returned library instance is discarded here; the static call that follows opens the
        // picker.
        RxGalleryFinalApi.getInstance(activity);
        // size caps how many images can be chosen. callback must be non-null, because the handler
        // calls it without a check when the selection arrives.
        RxGalleryFinalApi.openMultiSelectImage(activity, size, new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent image) throws Exception {
                callback.onImageSelected(image);
            }
        });
    }

    // 按模式打开相册
    public void pickByMode(Activity activity,ImageCallback callback, int mode){
        // Only modes 0 to 2 do anything; any other value returns silently. Mode 2's handler logs
        // and then passes the result to the callback.
        switch (mode) {
            case 0:
                // No limit is passed from here, so the library's own default selection settings
                // apply.
                RxGalleryFinalApi.getInstance(activity).setImageMultipleResultEvent(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent image) throws Exception {
                        callback.onImageSelected(image);
                    }
                }).open();
                break;
            case 1:
                RxGalleryFinalApi.getInstance(activity)
                        .setType(801, 2)
                        .setImageMultipleResultEvent(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageMultipleResultEvent>() {
                            @Override
                            protected void onEvent(ImageMultipleResultEvent image) throws Exception {
                                callback.onImageSelected(image);
                            }
                        }).open();
                break;
            case 2:
                RxGalleryFinalApi.openMultiSelectImage(activity,new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent image) throws Exception {
                        FileLogger.logInfo("PicAndVideoUtils", "多选图片的回调");
                        callback.onImageSelected(image);
                    }
                });
                break;
            default:
                break;

        }
    }

    // 单选裁剪
    public void cropImage(Activity activity,final MediaCallback callback, float aspectX, float aspectY){
        // The ImageRadioResultEvent is passed to onVideoSelected. The second handler passes an untyped
        // Object to onMediaSelected, so the callback must handle both.
        RxGalleryFinalApi.getInstance(activity)
                .openGalleryRadioImgDefault(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent video) throws Exception {
                        callback.onVideoSelected(video);
                    }

                }, aspectX, aspectY)
                .onCropImageResult(new cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(Object image) {
                        // 回调函数
                        callback.onMediaSelected(image);
                    }

                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }
                });
    }


    // 存储和相机权限都已获得时才继续
    public void requestPickPermissions(Activity activity){
        // Both checks run before the test, so each is evaluated even when the other fails; 102 and
        // 103 are the request codes handed to the library for the two permissions.
        boolean isStoragePermit = PermissionCheckUtils.checkWriteExternalPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
        boolean isCameraPermit = PermissionCheckUtils.checkCameraPermission(activity, Manifest.permission.CAMERA, 103);
        // The camera opens only if both checks report success at this call; otherwise the method
        // returns without opening anything, and the caller has to invoke it again later.
        if(isCameraPermit && isStoragePermit) {
            RxGalleryFinalApi.openZKCamera((Object) activity);
        }
    }


    // 按模式选择视频
    public void pickVideos(Activity activity,int mode, final ImageCallback callback, int limit){
        // Modes 0 and 1 pass limit through. Mode 2 ignores limit, logs and passes the result to callback.
        // Other modes do nothing.
        switch (mode) {
            case 0:
                // limit is applied through setMaxSize before the result handler is attached and
                // open is called.
                RxGalleryFinalApi.getInstance(activity)
                .setMaxSize(limit)
                .setVDMultipleResultEvent(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent image) throws Exception {
                        FileLogger.logInfo("PicAndVideoUtils", "多选视频的回调");
                        callback.onImageSelected(image);
                    }
                })
                .open();
                break;
            case 1:
                RxGalleryFinalApi.getInstance(activity)
                .setType(702, 2)
                .setMaxSize(limit)
                .setVDMultipleResultEvent(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent image) throws Exception {
                        callback.onImageSelected(image);
                    }
                }).open();
                break;
            case 2:
                RxGalleryFinalApi.openMultiSelectVD(activity, new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent image) throws Exception {
                        FileLogger.logInfo("PicAndVideoUtils", "多选视频的回调");
                        callback.onImageSelected(image);
                    }
                });
                break;
            default:
                break;
            
       }
    }


    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels, and the second decodes the subsampled bitmap from a stream.
     * Output size is not clamped to maxWidth and maxHight. For example, a 1920x1080 source with
     * 800x800 gives ratios round(2.4)=2 and round(1.35)=1, so the sample size is 1 and the full
     * image is written. Any exception, including the one from a null bitmap after a failed decode,
     * is caught and printed, and nothing is reported to the caller.
     */
    public static void compressImage(String srcPath,String picPath,int maxWidth, int maxHight) {
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHight);
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(srcPath));
            // Reset before the second decode; left true, decodeStream would again return only
            // dimensions and no bitmap.
            options.inJustDecodeBounds = false;
            Bitmap image;
            try {
                image = BitmapFactory.decodeStream(in, null, options);
            } finally {
                // Closed in finally so the input file handle is released even when decoding
                // throws.
                in.close();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;// 压缩比例0-100 0压缩率最高，质量最差。100最低，质量最高。即100，不压缩。
            //把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // The whole JPEG is held in memory in baos before this file is opened; an existing
            // file at picPath is overwritten.
            File gzirFile = new File(picPath);
            FileOutputStream fos = new FileOutputStream(gzirFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * If the image already fits, this returns 1. Otherwise it returns the smaller rounded
     * ratio, so the other side may still exceed its bound. Example: 4000x3000 with 1000x1000 gives
     * min(4, 3) = 3, which BitmapFactory rounds down to a power of two, 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // When the bounds decode fails these are -1, so the condition below is false and 1 is
        // returned.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // A reqHeight or reqWidth of 0 makes the float division infinite for a positive
            // dimension, and Math.round then returns Integer.MAX_VALUE for that ratio.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
}
