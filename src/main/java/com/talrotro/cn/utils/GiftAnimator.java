package com.talrotro.cn.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.talrotro.cn.bean.GiftBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftAnimator {

    private Context context;
    // 动画队列
    private List<GiftBean> queue;
    // 播放状态
    private boolean playing;
    private Rect bounds;

    private ImageView imageView;

    private File[] frames;

    private boolean autoStart = true;
    private int queueSize = 5;
    private boolean visible = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (queue.isEmpty()) {
                playing = false;
                i_2.b(context).a("").a(imageView);
            } else {
                GiftBean bean = queue.get(0);
                queue.remove(bean);
                playGift(bean);
            }
        }
    };

    // 位图缓存
    private SparseArray<Bitmap> bitmapCache;

    public GiftAnimator() {
        queue = new ArrayList<>();
        bounds = new Rect();
        bitmapCache = new SparseArray<>();
    }

    public void setImageView(ImageView gv) {
        imageView = gv;
    }

    public void enqueue(Context context, GiftBean bean) {
        // Each call replaces the stored context, so the most recent one is used for loading.
        this.context = context;
        queue.add(bean);
        if (!playing) {
            handler.sendEmptyMessage(1);
        }
    }

    private void playGift(GiftBean bean) {
        playing = true;
        // Expects the effect to be downloaded and unzipped already, at the path CacheUtils
        // derives.
        String unzipPath = CacheUtils.getUnzipPath(bean.getId(), bean.getEffectUrl());

        File unzipFile = new File(unzipPath);
        String targetPath = findFrameDirectory(unzipFile);
        File effect = new File(targetPath);
        // listFiles returns files in no guaranteed order, and only the first one is loaded.
        frames = effect.listFiles();

        i_2.b(context).a(frames[0]).a(new com.bumptech.glide.g.d<File, com.bumptech.glide.load.resource.a.b_2>() {
            @Override
            public boolean a(com.bumptech.glide.load.resource.a.b_2 resource, File model,
                    com.bumptech.glide.g.b.j<com.bumptech.glide.load.resource.a.b_2> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                com.bumptech.glide.load.resource.c.b_2 gifDrawable = (com.bumptech.glide.load.resource.c.b_2) resource;
                com.bumptech.glide.b.a_2 decoder = gifDrawable.c();
                // 累加每一帧的时长，播放结束后再处理队列中的下一个
                int duration = 0;
                for (int i = 0; i < gifDrawable.f(); i++) {
                    duration += decoder.a(i);
                }
                // The next queue item is handled only after the summed delay has passed.
                handler.sendEmptyMessageDelayed(1, duration);
                return false;
            }

            @Override
            public boolean a(Exception e, File model,
                    com.bumptech.glide.g.b.j<com.bumptech.glide.load.resource.a.b_2> target,
                    boolean isFirstResource) {
                return false;
            }
        }).a(com.bumptech.glide.load.b.b_2.SOURCE).a(new com.bumptech.glide.g.b.d(imageView, 1));
    }

    /**
     * Depth-first search that returns the first folder holding a file directly, and "" when there
     * is none. With root/a/x.png it returns ".../a". If several subfolders hold files, the last
     * one searched wins.
     */
    protected String findFrameDirectory(File unzipFolder) {
        String result = "";
        File[] folders = unzipFolder.listFiles();
        if (folders == null) {
            return result;
        }
        for (File folder : folders) {
            // 如果包含文件夹,递归查找
            if (folder.isDirectory()) {
                result = findFrameDirectory(folder);
            } else {
                return unzipFolder.getAbsolutePath();
            }
        }
        return result;
    }
}
