/*
 * Holds one chat's consumption totals: video time, video coins, gift coins and the room they
 * belong to. All four are strings, and nothing here parses or checks them.
 */
package com.talrotro.cn.bean;

public class ChatConsumeInfoBean {
    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    private String videoTime;
    private String videoCoin;
    private String giftCoin;
    private String roomId;

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoCoin() {
        return videoCoin;
    }

    public void setVideoCoin(String videoCoin) {
        this.videoCoin = videoCoin;
    }

    public String getGiftCoin() {
        return giftCoin;
    }

    public void setGiftCoin(String giftCoin) {
        this.giftCoin = giftCoin;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
