// Stand-in for RxGalleryFinal's MediaBean (library not served): one picked image or video, written from the app's calls.
package cn.finalteam.rxgalleryfinal.bean;

/** A picked file: its real path, two thumbnail files and its pixel size. */
public class MediaBean {
    private final String originalPath;
    private final String thumbnailBigPath;
    private final String thumbnailSmallPath;
    private final int width;
    private final int height;

    public MediaBean(String originalPath, String thumbnailBigPath, String thumbnailSmallPath, int width, int height) {
        this.originalPath = originalPath;
        this.thumbnailBigPath = thumbnailBigPath;
        this.thumbnailSmallPath = thumbnailSmallPath;
        this.width = width;
        this.height = height;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public String getThumbnailSmallPath() {
        return thumbnailSmallPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "MediaBean{" + originalPath + ", " + width + "x" + height + "}";
    }
}
