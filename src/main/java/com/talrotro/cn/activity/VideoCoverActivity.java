/*
 * Lets the user pick a cover image from the video whose path arrives in the "paramsUrl" extra. A
 * pool thread opens a MediaMetadataRetriever, shows the video's first frame, then samples six
 * frames one sixth of the duration apart. Each frame is posted to the main thread, where it is
 * added to the grid; once all six are in, the seek bar starts working. Dragging seeks an in-memory
 * VideoView, and releasing grabs the frame at that time as the cover. Commit writes the cover as a
 * PNG in the cache directory and returns its path and the video duration.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoCoverActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView        imgBack;
    @BindView(R.id.title_tv)
    TextView         tvTitle;
    @BindView(R.id.right_tv)
    TextView         tvRight;
    @BindView(R.id.current_frame_img)
    ImageView        imgCurrentFrame;
    @BindView(R.id.frame_img_grid)
    GridView         gridView;
    @BindView(R.id.seek_bar)
    SeekBar          seekBar;
    private String   videoUrl;
    private VideoView videoView;

    private int videoDuration;
    private int frameInterval;

    private FrameAdapter frameAdapter;

    private List<Bitmap> frames = new ArrayList<>();

    private Bitmap currentFrame;

    /**
     * Created with the activity on the main thread, so everything posted through it runs on the UI
     * thread, including every change to frames.
     */
    private Handler               handler                = new Handler();
    private MediaMetadataRetriever retriever;
    /**
     * True only while a finger is on the seek bar, so progress changes made in code do not trigger
     * a seek.
     */
    private boolean isTracking;
    /**
     * Last seek target in milliseconds, kept so onStopTrackingTouch can fetch the same moment from
     * the retriever.
     */
    private int     seekPosition;
    /**
     * Set only when exactly six sampled frames have arrived; until then seek bar drags are
     * ignored.
     */
    private boolean framesReady;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        videoUrl = getIntent().getStringExtra("paramsUrl");
    }

    @Override
    public void initView() {
        super.initView();

        tvTitle.setText(R.string.select_cover_text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.str_commit);
        frameAdapter = new FrameAdapter();
        gridView.setAdapter(frameAdapter);

        videoView = new VideoView(this);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgCurrentFrame.getLayoutParams();
        // Square preview: the width is the screen width less 40dp and the height copies it, so a
        // 1080 px screen at 3x density gives 960 x 960.
        layoutParams.width = DeviceUtils.getScreenWidth(this) - DensityUtils.getInstance().dp2px(this, 40.0F);
        layoutParams.height = layoutParams.width;
        imgCurrentFrame.setLayoutParams(layoutParams);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTracking && framesReady) {
                    // Treats progress as a percentage of the duration: progress 25 on a 60000 ms
                    // video gives 15000 ms.
                    seekPosition = (int) ((progress / 100f) * videoDuration);
                    videoView.seekTo(seekPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // getFrameAtTime takes microseconds, hence the multiply by 1000;
                // OPTION_PREVIOUS_SYNC returns the sync frame at or before that time, so the cover
                // may be slightly earlier than the drag point.
                currentFrame = retriever.getFrameAtTime(seekPosition * 1000L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                imgCurrentFrame.setImageBitmap(currentFrame);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadFrames();
    }

    private void loadFrames() {
        showLoadingDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoUrl);
                    // With no time given, the retriever picks a representative frame, shown as the
                    // default cover before any drag.
                    currentFrame = retriever.getFrameAtTime();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imgCurrentFrame.setImageBitmap(currentFrame);
                        }
                    });

                    videoView.setVideoPath(videoUrl);

                    // Sample six evenly spaced frames (times in microseconds) for the thumbnail strip
                    videoDuration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // The interval is in milliseconds and startTime is in microseconds. A 60000 ms
                    // video gives 10000 ms steps, so frames come from 0, 10, 20, 30, 40 and 50
                    // seconds, and the last one is at five sixths of the length rather than the
                    // end.
                    frameInterval = videoDuration / 6;
                    int startTime = 0;
                    for (int i = 0; i < 6; i++) {
                        final Bitmap frame = retriever.getFrameAtTime(startTime, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                        startTime += frameInterval * 1000;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The list is changed only here, on the main thread, so the
                                // adapter never sees it change from the pool thread.
                                frames.add(frame);
                                refreshFramesTask.run();
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    private Runnable refreshFramesTask = new Runnable() {
        @Override
        public void run() {
            frameAdapter.notifyDataSetChanged();
            // Each posted frame refreshes the grid, but the loading dialog stays up until the
            // sixth frame arrives.
            if (6 == frames.size()) {
                framesReady = true;
                hideLoadingDialog();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps are recycled by hand to release their pixel memory as soon as the screen closes.
        if (currentFrame != null) {
            currentFrame.recycle();
            currentFrame = null;
        }
        if (frames != null && !frames.isEmpty()) {
            for (int i = 0; i < frames.size(); i++) {
                Bitmap bitmap = frames.get(i);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        if (retriever != null) {
            try {
                // Release can throw, and the exception is only logged so destruction completes.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.right_tv)
    public void saveBmpToFileAndReturn() {
        showLoadingDialog();
        // The name comes from the current time in milliseconds, so each commit writes a new file
        // in the app cache.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            // With no frame decoded, the activity finishes without setting a result.
            if (currentFrame != null) {
                fos = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                currentFrame.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                Intent i = new Intent();
                i.putExtra("paramsUrl", file.getAbsolutePath());
                // This is the whole video's duration in milliseconds, not the time of the chosen
                // frame.
                i.putExtra("time", videoDuration);
                setResult(RESULT_OK, i);
            }
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partly written file before closing the screen.
            file.delete();
            hideLoadingDialog();
            finish();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public int initContentView() {
        return R.layout.activity_video_cover;
    }

    /**
     * Grid adapter backed directly by the frames list; it shows whatever frames have arrived so
     * far.
     */
    class FrameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return frames.size();
        }

        @Override
        public Object getItem(int position) {
            return frames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gv_item_video_cover_frame, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Each cell is one sixth of the screen wide with a 16:9 portrait height, so a 1080 px
            // screen gives 180 x 320 cells.
            layoutParams.width = DeviceUtils.getScreenWidth(VideoCoverActivity.this) / 6;
            layoutParams.height = layoutParams.width * 16 / 9;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(frames.get(position));
            return convertView;
        }
    }
}
