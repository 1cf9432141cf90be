// Stand-in for JCVideoPlayer 4.0-era JCVideoPlayerStandard (not served): the player with a cover image
// (thumbImageView) shown until playback starts. Written from the app's calls.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    /** The cover image; the app loads the video's cover into it. */
    public ImageView thumbImageView;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addCovers(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStateChanged(boolean playing) {
        thumbImageView.setVisibility(playing ? View.GONE : View.VISIBLE);
    }
}
