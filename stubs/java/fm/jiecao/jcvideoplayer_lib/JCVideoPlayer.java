// Stand-in for JCVideoPlayer 4.0-era (fm.jiecao.jcvideoplayer_lib; not served): a player view over Android's
// VideoView. Written from the app's calls: setUp(url, Object...), setLoop, release, releaseAllVideos, startButton.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JCVideoPlayer extends FrameLayout {
    private static final List<WeakReference<JCVideoPlayer>> PLAYERS = new ArrayList<>();

    /** Starts the video, or pauses / resumes it once it plays. */
    public ImageView startButton;
    protected VideoView videoView;
    protected String url;
    private boolean loop;
    private boolean started;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addCovers(context);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(loop);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!loop) {
                    release();
                }
            }
        });
        synchronized (PLAYERS) {
            PLAYERS.add(new WeakReference<>(this));
        }
    }

    /** Views a subclass lays over the video (under the start button). */
    protected void addCovers(Context context) {
    }

    /** Sets the video to play; the extra objects (a title) are not shown. */
    public void setUp(String url, Object... objects) {
        if (started) {
            release();
        }
        this.url = url;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Stops this player and shows its cover again. */
    public void release() {
        if (started) {
            videoView.stopPlayback();
            started = false;
        }
        startButton.setImageResource(android.R.drawable.ic_media_play);
        onStateChanged(false);
    }

    /** Stops every player. */
    public static void releaseAllVideos() {
        synchronized (PLAYERS) {
            for (Iterator<WeakReference<JCVideoPlayer>> it = PLAYERS.iterator(); it.hasNext(); ) {
                JCVideoPlayer player = it.next().get();
                if (player == null) {
                    it.remove();
                } else {
                    player.release();
                }
            }
        }
    }

    private void togglePlay() {
        // An empty url is ignored silently here, whereas JCVideoPlayer shows a toast saying there
        // is no url.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Playback starts at once, without the prompt JCVideoPlayerStandard shows before playing
        // over a network that is not Wi-Fi.
        if (!started) {
            releaseAllVideos();
            started = true;
            videoView.setVideoPath(url);
            videoView.start();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            onStateChanged(true);
        } else if (videoView.isPlaying()) {
            videoView.pause();
            startButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            videoView.start();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    /** Called when playback starts (true) or stops (false). */
    protected void onStateChanged(boolean playing) {
    }
}
