/*
 * Plays queued gift effects one at a time in a single ImageView, driven by messages with what 1 on
 * a handler. enqueue adds a gift and, when nothing is playing, posts a message. The handler then
 * takes the queue head and calls playGift, or clears the view and drops the playing flag when the
 * queue is empty. playGift loads the first file of the unpacked effect folder through Glide and
 * posts the next message after the GIF's total frame delay. It posts at once when there is nothing
 * to show or the load fails. setImageView must be called before the first enqueue.
 */
package com.talrotro.cn.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper. The animator
     * must therefore be created on a thread that has one, and the Glide and view calls run on that
     * thread too.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (queue.isEmpty()) {
                playing = false;
                Glide.with(context).load("").into(imageView);
            } else {
                // Taking the head keeps gifts in the order they were enqueued.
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
        // The latest caller's context is kept and used for every later Glide call, including calls
        // for gifts enqueued earlier.
        this.context = context;
        queue.add(bean);
        // The playing flag keeps a second message chain from starting while one runs. Only the
        // handler clears it, when it finds the queue empty.
        if (!playing) {
            playing = true;
            handler.sendEmptyMessage(1);
        }
    }

    private void playGift(GiftBean bean) {
        playing = true;
        // Plays the effect unzipped at the path CacheUtils derives. One not unzipped yet is skipped,
        // as a failed load is.
        String unzipPath = CacheUtils.getUnzipPath(bean.getId(), bean.getEffectUrl());

        File unzipFile = new File(unzipPath);
        // The search allows zips that unpack into nested folders; the frames are taken from the
        // first folder found that holds files.
        String targetPath = findFrameDirectory(unzipFile);
        File effect = new File(targetPath);
        frames = effect.listFiles();
        if (frames == null || frames.length == 0) {
            handler.sendEmptyMessage(1);
            return;
        }

        Glide.with(context).load(frames[0]).listener(new com.bumptech.glide.request.RequestListener<File, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, File model,
                    com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                // A result that is not a GIF has no frame timing, so the queue advances at once.
                if (!(resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
                    handler.sendEmptyMessage(1);
                    return false;
                }
                com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                com.bumptech.glide.gifdecoder.GifDecoder decoder = gifDrawable.getDecoder();
                // 累加每一帧的时长，播放结束后再处理队列中的下一个
                int duration = 0;
                // Example: frames with delays of 100, 100 and 50 ms add up to 250 ms before the
                // next message plays the following gift.
                for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                    duration += decoder.getDelay(i);
                }
                handler.sendEmptyMessageDelayed(1, duration);
                // Returning false lets Glide still place the drawable into the target.
                return false;
            }

            @Override
            public boolean onException(Exception e, File model,
                    com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                    boolean isFirstResource) {
                // A failed load advances the queue immediately, so one bad effect does not stall
                // the gifts behind it.
                handler.sendEmptyMessage(1);
                return false;
            }
        }).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView, 1));
    }

    /**
     * Returns the absolute path of the first folder, in listFiles order and searching depth first,
     * whose listing reaches a plain file. A plain file in the current folder returns that folder
     * at once, and a match in a later subfolder replaces one from an earlier subfolder. Example:
     * unzip/anim/1.gif with nothing else gives the path of unzip/anim.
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
                String found = findFrameDirectory(folder);
                if (!found.isEmpty()) {
                    result = found;
                }
            } else {
                return unzipFolder.getAbsolutePath();
            }
        }
        return result;
    }
}
