// Stand-in for RxGalleryFinal's RxBusResultDisposable (library not served): the result callback the app subclasses.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

/** The picker hands its result to onNext, which calls the app's onEvent. */
public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "result callback failed", e);
        }
    }
}
