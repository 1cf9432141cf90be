/*
 * Binds VideoBean items into JCVideoPlayerStandard pages, setting the video URL, loop mode and a
 * Glide-loaded thumbnail. Every distinct player bound is kept in a shared list so that pauseAll
 * and getPlayers can reach it later. A listener, if set, is told once when the first item is bound
 * after it was registered.
 */
package com.talrotro.cn.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.VideoBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerPageAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    /**
     * The list grows with each distinct player view bound and is never cleared here.
     */
    private List<JCVideoPlayerStandard> players = new ArrayList<>();
    private FirstItemListener listener;
    /**
     * Becomes true only when the listener actually fires, so binds before setFirstItemListener
     * don't use it up.
     */
    private boolean firstItemNotified;

    public VideoPlayerPageAdapter() {
        super(R.layout.video_player_view_page_item);
    }

    public interface FirstItemListener {
        void onFirstItemBound();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) helper.getView(R.id.video_player);
        // The single empty-string extra is passed as the player's setup objects.
        player.setUp(item.getVideoUrl(), new Object[]{""});

        // Only check status "1" loops. The flag is set in both branches because players are
        // recycled between items.
        if ("1".equals(item.getCheckStatus())) {
            player.setLoop(true);
        } else {
            player.setLoop(false);
        }

        Glide.with(mContext)
                .load(item.getVideoCover())
                .into(player.thumbImageView);

        // A player is appended the first time it is bound, so a recycled player appears once;
        // pauseAll and getPlayers see every entry.
        if (!players.contains(player)) {
            players.add(player);
        }

        // Fires at most once per adapter instance, on the first bind that happens while a listener
        // is set.
        if (!firstItemNotified && listener != null) {
            firstItemNotified = true;
            listener.onFirstItemBound();
        }
    }

    /**
     * Calls release on every collected player, skipping null entries; the list itself is kept
     * intact.
     */
    public void pauseAll() {
        for (int i = 0; i < players.size(); i++) {
            JCVideoPlayerStandard player = players.get(i);
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Returns the live list, so callers see players added by later binds.
     */
    public List<JCVideoPlayerStandard> getPlayers() {
        return players;
    }

    public void setFirstItemListener(FirstItemListener listener) {
        this.listener = listener;
    }
}
