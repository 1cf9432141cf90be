// Stand-in for RxGalleryFinal's IRadioImageCheckedListener (library not served): told of the cropped file.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    /** Called with the cropped image (a java.io.File). */
    void cropAfter(Object t);

    /** Whether the picker closes after the crop. */
    boolean isActivityFinish();
}
