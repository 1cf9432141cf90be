// Stand-in for Agora RTC 2.x (io.agora.rtc.mediaio, not served): a custom local video source, as
// the app's video glue implements it.
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
