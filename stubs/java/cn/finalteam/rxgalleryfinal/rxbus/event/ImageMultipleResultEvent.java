// Stand-in for RxGalleryFinal's ImageMultipleResultEvent (library not served), with the app fork's original-image flag.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/** The files picked in a multiple choice; isOriginal tells whether the user asked for the original files. */
public class ImageMultipleResultEvent {
    private final List<MediaBean> result;
    private final boolean original;

    public ImageMultipleResultEvent(List<MediaBean> result, boolean original) {
        this.result = result;
        this.original = original;
    }

    public List<MediaBean> getResult() {
        return result;
    }

    /** Fork-only: true when the original files were asked for rather than their thumbnails. */
    public boolean isOriginal() {
        return original;
    }
}
