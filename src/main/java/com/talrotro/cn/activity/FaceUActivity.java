/*
 * Gives call screens a beauty-filtered camera preview and a video engine shared by the whole
 * process. onCreate loads the saved levels, creates the shared worker and, when the subclass
 * supplies a view, installs FaceURenderer to draw on request. The camera opens in onResume. When
 * the GL surface exists, the renderer creates a SurfaceTexture and the UI thread starts a buffered
 * preview into it. Each preview frame stores its bytes and requests a render. The renderer filters
 * the frame into a texture, draws it and passes it to the static LocalVideoSource.
 */
package com.talrotro.cn.activity;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.faceunity.fulive.gles.FullFrameRect;
import com.faceunity.fulive.gles.Texture2dProgram;
import com.faceunity.wrapper.faceunity;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.utils.FileLogger;
import com.talrotro.cn.utils.PreferenceHelper;
import com.video.rtc.RtcConfig;
import com.video.rtc.RtcEventDispatcher;
import com.video.rtc.RtcWorker;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the video call screen. It holds the video engine (through com.video.rtc; one worker for
 * every call, so it outlives each screen) and shows the local camera in glSurfaceView with the
 * beauty filter at blurLevel/whiteLevel/redLevel; the filtered frames are the local video the
 * engine sends. Subclasses find the view in findSurfaceView, and join and leave the call in
 * initRtc/releaseRtc.
 */
public abstract class FaceUActivity extends BaseActivity implements Camera.PreviewCallback {

    /**
     * Built from the application context, so holding it statically does not keep a closed activity
     * reachable; every access goes through the class lock in worker().
     */
    private static RtcWorker rtcWorker;

    protected GLSurfaceView glSurfaceView;
    /**
     * Read by the renderer on every frame; they start from the levels saved by the beauty dialog.
     */
    protected float blurLevel = 4.0f;
    protected float whiteLevel = 0.2f;
    protected float redLevel = 0.5f;

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Requested preview size. openCamera overwrites both values with the size choosePreviewSize
     * picks, and the buffer and frame sizes are taken from them.
     */
    private int previewWidth = 640, previewHeight = 480;
    /**
     * Sensor orientation of the open camera, passed to the engine with each frame.
     */
    private int cameraRotation;
    private Camera camera;
    /**
     * Latest preview frame: written by the camera callback and read in onDrawFrame. Null means
     * there is nothing to draw, as after releaseCamera.
     */
    private byte[] previewData;
    /**
     * Three buffers cycle through the camera; onPreviewFrame returns each one with
     * addCallbackBuffer as soon as it arrives.
     */
    private byte[][] previewBuffers;
    private FaceURenderer renderer;
    /**
     * Static like the worker, because the worker receives this source only once, when it is
     * created, and keeps it for every later screen.
     */
    private static final LocalVideoSource videoSource = new LocalVideoSource();

    /**
     * Sets glSurfaceView from the layout.
     */
    public abstract void findSurfaceView();

    protected abstract void initRtc();

    protected abstract void releaseRtc();

    protected RtcWorker worker() {
        // The class lock stops two screens starting at the same time from creating two workers.
        synchronized (FaceUActivity.class) {
            if (rtcWorker == null) {
                rtcWorker = new RtcWorker(getApplicationContext());
                // The source is attached only when the worker is first created; later screens
                // reuse both.
                rtcWorker.setVideoSource(videoSource);
            }
            return rtcWorker;
        }
    }

    protected RtcConfig config() {
        return worker().getConfig();
    }

    protected RtcEventDispatcher eventHandler() {
        return worker().getEventHandler();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved levels replace the field defaults. The keys are the same names the renderer passes
        // as filter parameters.
        blurLevel = PreferenceHelper.getInstance().getFloat("blur_level", blurLevel);
        whiteLevel = PreferenceHelper.getInstance().getFloat("color_level", whiteLevel);
        redLevel = PreferenceHelper.getInstance().getFloat("red_level", redLevel);
        // Creates the shared worker now, before any subclass code asks for the config, event
        // handler or engine.
        worker();
        findSurfaceView();
        // Without a surface view no renderer exists, so onResume and onPause skip the GL calls and
        // frames are neither drawn nor sent.
        if (glSurfaceView != null) {
            glSurfaceView.setEGLContextClientVersion(2);
            renderer = new FaceURenderer();
            glSurfaceView.setRenderer(renderer);
            // A frame is drawn for each camera frame (onPreviewFrame asks for it).
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened before the surface resumes: onSurfaceCreated starts its preview.
        openCamera();
        if (renderer != null) {
            glSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released first. The renderer's texture and beauty items are freed through
        // queueEvent, because those GL and filter calls must run on the GL thread.
        releaseCamera();
        if (renderer != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.release();
                }
            });
            glSurfaceView.onPause();
        }
    }

    /**
     * Turns to the other camera (front/back).
     */
    protected void switchCamera() {
        // Releases the current camera, flips the facing and opens the other. A new camera texture
        // is then made on the GL thread, and that restarts the preview on the new camera.
        releaseCamera();
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        openCamera();
        if (renderer != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.newCameraTexture();
                }
            });
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The buffer goes straight back to the camera; the renderer reads previewData later and
        // copies it before use.
        previewData = data;
        camera.addCallbackBuffer(data);
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    /**
     * Opens the camera of the current facing. Without one, no local video is shown or sent.
     */
    private void openCamera() {
        // Does nothing if a camera is already open.
        if (camera != null) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraId = -1;
            // Takes the first camera whose facing matches. On a device with only a back camera and
            // front requested, cameraId stays -1, so the method logs and returns without a camera.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                FileLogger.logError("FaceUActivity", "no camera facing " + cameraFacing);
                return;
            }
            camera = Camera.open(cameraId);
            cameraRotation = com.faceunity.fulive.utils.CameraUtils.getCameraOrientation(cameraId);
            com.faceunity.fulive.utils.CameraUtils.setCameraDisplayOrientation(this, cameraId, camera);
            Camera.Parameters params = camera.getParameters();
            com.faceunity.fulive.utils.CameraUtils.setFocusModes(params);
            // The returned size, index 0 width and index 1 height, replaces the request and is
            // applied with the other parameters below.
            int[] size = com.faceunity.fulive.utils.CameraUtils.choosePreviewSize(params, previewWidth, previewHeight);
            previewWidth = size[0];
            previewHeight = size[1];
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    private void startPreview(SurfaceTexture texture) {
        // Starts only when both exist: the camera from openCamera and the texture from the
        // renderer.
        if (camera == null || texture == null) {
            return;
        }
        try {
            // 12 bits per pixel: a 640x480 frame needs 640*480*3/2 = 460800 bytes. The buffers are
            // rebuilt only when the size has changed.
            if (previewBuffers == null || previewBuffers[0].length != previewWidth * previewHeight * 3 / 2) {
                previewBuffers = new byte[3][previewWidth * previewHeight * 3 / 2];
            }
            // The callback and the queued buffers are set before startPreview, so frames arrive in
            // these buffers from the start.
            camera.setPreviewCallbackWithBuffer(this);
            for (byte[] buffer : previewBuffers) {
                camera.addCallbackBuffer(buffer);
            }
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        // Cleared so onDrawFrame stops drawing the last frame of the released camera.
        previewData = null;
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewTexture(null);
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    /**
     * Runs on the GL thread: camera texture in, beauty filter, drawn to the view and handed to the
     * engine.
     */
    class FaceURenderer implements GLSurfaceView.Renderer {
        private FullFrameRect drawer2D;
        private FullFrameRect drawerExternal;
        private int cameraTextureId;
        private SurfaceTexture cameraTexture;
        /**
         * Handle of the beauty item whose parameters onDrawFrame sets; release sets it back to 0.
         */
        private int itemHandle;
        /**
         * Frame counter passed to the filter and restarted at 0 by release.
         */
        private int frameId;
        /**
         * Copy of the preview bytes given to the filter, reallocated only when the frame size
         * changes.
         */
        private byte[] frameCopy;
        private final float[] transformMatrix = new float[16];

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            drawer2D = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
            drawerExternal = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            // One external texture id lasts for the whole surface; every SurfaceTexture that
            // newCameraTexture creates is built on it.
            cameraTextureId = drawerExternal.createTextureObject();
            newCameraTexture();
            try {
                // Both bundles are read from assets into memory. An IOException is logged and
                // leaves itemHandle as it was.
                faceunity.fuSetup(readAsset("v3.bundle"), null, com.faceunity.fulive.view.authpack.A());
                itemHandle = faceunity.fuCreateItemFromPackage(readAsset("face_beautification.bundle"));
            } catch (IOException e) {
                FileLogger.logError("FaceUActivity", "beauty packages not loaded: " + e);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Read once into a local, so a null written by releaseCamera after this check does not
            // affect the copy below.
            byte[] data = previewData;
            if (cameraTexture == null || data == null) {
                return;
            }
            try {
                // Latches the newest camera image into the external texture and reads its
                // transform; a failure skips this frame.
                cameraTexture.updateTexImage();
                cameraTexture.getTransformMatrix(transformMatrix);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Levels are set on every frame, so a change a subclass makes to the fields shows on
            // the next frame.
            faceunity.fuItemSetParam(itemHandle, "blur_level", blurLevel);
            faceunity.fuItemSetParam(itemHandle, "color_level", whiteLevel);
            faceunity.fuItemSetParam(itemHandle, "red_level", redLevel);

            if (frameCopy == null || frameCopy.length != data.length) {
                frameCopy = new byte[data.length];
            }
            System.arraycopy(data, 0, frameCopy, 0, data.length);
            // Front camera gives 0x0003; any other facing adds 0x0020, giving 0x0023.
            int flags = 0x0003 | (cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT ? 0x0020 : 0);
            // Takes the copied bytes and the camera texture together and returns the id of the
            // filtered texture, which is both drawn and sent.
            int textureId = faceunity.fuDualInputToTexture(frameCopy, cameraTextureId, flags,
                    previewWidth, previewHeight, frameId++, new int[]{itemHandle});
            // The same transform from the SurfaceTexture is used for the screen and for the
            // engine.
            drawer2D.drawFrame(textureId, transformMatrix);
            videoSource.send(textureId, previewWidth, previewHeight, cameraRotation, transformMatrix);
        }

        /**
         * A new SurfaceTexture for the camera (on the GL thread); the preview starts on the UI thread.
         */
        void newCameraTexture() {
            // On a switch the old texture is released and the filter is told the camera changed;
            // on the first call there is no old texture.
            if (cameraTexture != null) {
                faceunity.fuOnCameraChange();
                cameraTexture.release();
            }
            final SurfaceTexture texture = new SurfaceTexture(cameraTextureId);
            cameraTexture = texture;
            // The camera is driven from the UI thread, so the new texture is handed there to start
            // the preview.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPreview(texture);
                }
            });
        }

        void release() {
            if (cameraTexture != null) {
                cameraTexture.release();
                cameraTexture = null;
            }
            // fuDestroyAllItems frees the item, so the handle is zeroed; onSurfaceCreated loads it
            // again when the surface comes back.
            itemHandle = 0;
            faceunity.fuDestroyAllItems();
            faceunity.fuOnDeviceLost();
            frameId = 0;
        }

        private byte[] readAsset(String name) throws IOException {
            InputStream is = getAssets().open(name);
            try {
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                return bytes;
            } finally {
                is.close();
            }
        }
    }

    /**
     * The engine's local video: the filtered camera frames, while the engine has it started.
     */
    static class LocalVideoSource implements IVideoSource {
        /**
         * volatile because send reads these on the GL thread while the engine sets them through
         * its own calls.
         */
        private volatile IVideoFrameConsumer consumer;
        private volatile boolean started;

        @Override
        public boolean onInitialize(IVideoFrameConsumer consumer) {
            this.consumer = consumer;
            return true;
        }

        @Override
        public boolean onStart() {
            started = true;
            return true;
        }

        @Override
        public void onStop() {
            started = false;
        }

        @Override
        public void onDispose() {
            consumer = null;
        }

        @Override
        public int getBufferType() {
            // Tells the engine that frames come as textures, which matches consumeTextureFrame in
            // send.
            return MediaIO.BufferType.TEXTURE.intValue();
        }

        void send(int textureId, int width, int height, int rotation, float[] matrix) {
            IVideoFrameConsumer target = consumer;
            // Frames before onStart, after onStop or after onDispose are dropped; each frame sent
            // is stamped with the current time in milliseconds.
            if (started && target != null) {
                target.consumeTextureFrame(textureId, MediaIO.PixelFormat.TEXTURE_2D.intValue(),
                        width, height, rotation, System.currentTimeMillis(), matrix);
            }
        }
    }
}
