/*
 * Shows a live camera preview with adjustable skin beautification under a settings dialog, and
 * closing that dialog closes the screen. onResume opens the camera and resumes the GLSurfaceView.
 * When the GL surface is created, SurfaceRenderer sets up the faceunity library, loads the
 * beautification item and posts startCameraPreview to the UI thread, which feeds the camera into a
 * SurfaceTexture and a ring of three callback buffers. onPreviewFrame keeps the newest buffer in
 * previewData, and while frames arrive onDrawFrame pushes the current levels into the item,
 * renders the frame to a texture and draws it. Effect packages are read on a separate
 * HandlerThread and swapped in on the GL thread, and onPause releases the camera and all GL-side
 * items.
 */
package com.talrotro.cn.activity;

import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import butterknife.BindView;

import com.faceunity.fulive.gles.LandmarksPoints;
import com.faceunity.fulive.gles.Texture2dProgram;
import com.faceunity.wrapper.faceunity;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.dialog.FaceUBaseDialog;
import com.talrotro.cn.utils.FileLogger;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.ToastUtils;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BeautySetActivity extends BaseActivity implements Camera.PreviewCallback {

    private SurfaceRenderer renderer;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Requested preview size. openCamera overwrites both values with the size chosen for the
     * camera, and the buffers and render calls then use them.
     */
    private int previewWidth = 1280, previewHeight = 720;

    /**
     * previewData is the newest camera frame, written by onPreviewFrame and read on the GL thread.
     * spareBuffer is the copy target for renderFrameToTexture; while it is null, that method
     * allocates a new array for every frame.
     */
    private byte[] previewData, spareBuffer;
    private Camera camera;
    /**
     * Frame counter passed to the faceunity render calls. It advances once per rendered frame and
     * is reset to 0 in onPause.
     */
    private int frameIndex = 0;
    /**
     * itemHandle holds the beautification item created in onSurfaceCreated, and effectHandle holds
     * the optional effect item set through EffectLoadHandler. 0 means no item, and onPause sets
     * both back to 0 after destroying the items.
     */
    private int itemHandle = 0;
    private int effectHandle = 0;
    /**
     * Sensor orientation of the opened camera. It feeds the fallback rotation mode in renderAvatar
     * and the rotationAngle parameter of loaded effects.
     */
    private int cameraRotation;
    /**
     * initPreferences loads saved values with these same defaults, the dialog listener replaces
     * them, and onDrawFrame reapplies them to the item every frame.
     */
    private float colorLevel = 0.2f, blurLevel = 4.0f, redLevel = 0.5f;

    private boolean itemReset = true;
    /**
     * True until the first preview frame arrives and again after releaseCamera. While true,
     * onDrawFrame redraws the last output texture instead of processing camera data.
     */
    private boolean previewPaused = true;
    /**
     * When true, onDrawFrame uses renderAvatar instead of the beautification path. It starts
     * false.
     */
    private boolean avatarMode = false;

    /**
     * More item parameters, sent on every frame. frameRotation is only passed to the frame
     * consumer.
     */
    private int faceShape = 3, frameRotation = 0x010E;
    private float filterLevel = 1.0f, skinDetect = 1.0f, cheekThinning = 0.0f, eyeEnlarging = 0.0f, faceShapeLevel = 0.0f;
    private HandlerThread itemThread;
    @BindView(R.id.gl_surface_view)
    GLSurfaceView mGLSurfaceView;
    private Handler itemHandler;
    private byte[][] previewBuffers;

    /**
     * Surface size stored by onSurfaceChanged, used to place the inset preview in avatar mode.
     */
    private int viewWidth, viewHeight;

    /**
     * When true, onDrawFrame also passes each output texture to frameConsumer.
     */
    private boolean consumerEnabled;
    private byte[] lastFrameBuffer;
    private FaceUBaseDialog beautyDialog;

    private IVideoFrameConsumer frameConsumer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved levels are read first so that the first rendered frame already uses them.
        initPreferences();
        showBeautyDialog();
        mGLSurfaceView = findViewById(R.id.gl_surface_view);
        mGLSurfaceView.setEGLContextClientVersion(2);
        renderer = new SurfaceRenderer();
        mGLSurfaceView.setRenderer(renderer);
        // Rendering is still continuous because every onDrawFrame path ends by calling
        // requestRender.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Effect packages are read from assets on this background thread, so that file I/O stays
        // off the UI and GL threads.
        itemThread = new HandlerThread("CreateItemThread");
        itemThread.start();
        itemHandler = new EffectLoadHandler(itemThread.getLooper());

    }

    private void initPreferences()
    {
        redLevel = PreferenceHelper.getInstance().getFloat("red_level", 0.5f);
        blurLevel = PreferenceHelper.getInstance().getFloat("blur_level", 4.0f);
        colorLevel = PreferenceHelper.getInstance().getFloat("color_level", 0.2f);
    }

    @Override
    public void onResume() {
        FileLogger.logError("BeautySetActivity", "onResume");
        super.onResume();


        // The camera is opened before the GL view resumes. Creating the surface posts
        // startCameraPreview, which skips all camera setup while camera is null.
        openCamera(cameraFacing, previewWidth, previewHeight);
        mGLSurfaceView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        FileLogger.logError("BeautySetActivity", "onPause");

        // Drops pending effect-load requests (what == 1) so that none of them completes after
        // teardown.
        itemHandler.removeMessages(1);
        releaseCamera();
        // This cleanup is queued to the render thread because the SurfaceTexture and the faceunity
        // items belong to its GL context. frameIndex restarts at 0 for the next session.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.releaseCameraTexture();
                effectHandle = 0;
                itemHandle = 0;
                faceunity.fuDestroyAllItems();
                itemReset = true;
                faceunity.fuOnDeviceLost(); //清除底层资源
                frameIndex = 0;
            }
        });

        mGLSurfaceView.onPause();

        com.faceunity.fulive.utils.FPSUtil.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets already queued load messages finish before the looper stops.
        itemThread.quitSafely();
        itemThread = null;
        itemHandler = null;

    }

    private void releaseCamera() {
        FileLogger.logError("BeautySetActivity", "release camera");
        // Marked paused first so onDrawFrame stops reading camera data. An exception in any
        // release step is printed, and the rest of the block is skipped.
        previewPaused = true;
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewTexture(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        previewPaused = true;
    }


    private void showBeautyDialog()
    {
        // The dialog is built only once. Its listener copies new levels into the fields that
        // onDrawFrame reads on each frame.
        if(beautyDialog == null)
        {
            beautyDialog = new FaceUBaseDialog(BeautySetActivity.this);
            beautyDialog.setBackgroundRes(R.color.beauty_set_bg);
            beautyDialog.showCloseImage();
            beautyDialog.setLevelListener(new FaceUBaseDialog.BeautyLevelListener()
            {
                @Override
                public void onLevelsChanged(float blurLevel, float colorLevel, float redLevel)
                {
                    BeautySetActivity.this.blurLevel= blurLevel;
                    BeautySetActivity.this.colorLevel = colorLevel;
                    BeautySetActivity.this.redLevel = redLevel;
                }
            });
            beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            beautyDialog.setCanceledOnTouchOutside(false);
        }

        beautyDialog.show();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Keeps a reference to the newest frame and hands the buffer straight back to the camera
        // so the three-buffer ring keeps cycling. The first frame also clears previewPaused, which
        // starts processing in onDrawFrame.
        previewData = data;
        this.camera.addCallbackBuffer(data);
        previewPaused = false;
    }

    private void openCamera(int cameraFacing, int preferWidth, int preferHeight) {
        try {
            FileLogger.logError("BeautySetActivity", "openCamera");
            // A second open attempt throws here, but the catch below only prints the exception.
            if (camera != null) {
                throw new RuntimeException("camera already initialized");
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            int camNum = Camera.getNumberOfCameras();
            int selectedCameraId = 0;
            // Opens the first camera whose facing matches. If none matches, camera stays null.
            for (int i = 0; i < camNum; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) {
                    camera = Camera.open(i);
                    selectedCameraId = i;
                    this.cameraFacing = cameraFacing;
                    break;
                }
            }
            // With no matching camera, a toast is posted to the UI thread and the throw ends the
            // method through the catch.
            if (camera == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "打开摄像头失败");
                    }
                });
                throw new RuntimeException("unable to open camera");
            }

            cameraRotation = com.faceunity.fulive.utils.CameraUtils.getCameraOrientation(selectedCameraId);
            com.faceunity.fulive.utils.CameraUtils.setCameraDisplayOrientation(this, selectedCameraId, camera);

            Camera.Parameters params = camera.getParameters();
            com.faceunity.fulive.utils.CameraUtils.setFocusModes(params);
            // The returned size replaces the preferred one before setParameters, so buffer
            // allocation and rendering follow the chosen size.
            int[] size = com.faceunity.fulive.utils.CameraUtils.choosePreviewSize(params, preferWidth, preferHeight);
            previewWidth = size[0];
            previewHeight = size[1];

            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startCameraPreview(SurfaceTexture texture) {
        FileLogger.logError("BeautySetActivity", "handleCameraStartPreview");
        // Buffers are allocated only once, so their size comes from the preview size at the first
        // call. At 1280x720 each holds 1280 * 720 * 3 / 2 = 1,382,400 bytes.
        if (previewBuffers == null) {
            FileLogger.logError("BeautySetActivity", "allocate preview callback buffer");
            previewBuffers = new byte[3][previewWidth * previewHeight * 3 / 2]; // 3 buffers for NV21 frames
        }
        try {
            if (camera != null) {
                // With setPreviewCallbackWithBuffer, the camera only fills buffers it has been
                // given, so all three are queued before preview starts.
                camera.setPreviewCallbackWithBuffer(this);
                for (int i = 0; i < 3; ++i) {
                    camera.addCallbackBuffer(previewBuffers[i]);
                }
                try {
                    // If this throws an IOException, the exception is printed and startPreview is
                    // still attempted.
                    camera.setPreviewTexture(texture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renderer that owns all GL-thread state: the two full-frame drawers, the external camera
     * texture with its SurfaceTexture, and the face data arrays reused by renderAvatar.
     */
    class SurfaceRenderer implements GLSurfaceView.Renderer {
        com.faceunity.fulive.gles.FullFrameRect drawer2D, drawerExternal;
        /**
         * Last output texture from either render path. It is 0 until the first frame is rendered
         * and is redrawn while the preview is paused.
         */
        int avatarTextureId;

        int cameraTextureId;
        SurfaceTexture cameraTexture;
        LandmarksPoints avatarHelper;

        int orientationFlag = 0;
        int rotationOffset = 0;
        float[] scratchValue = new float[1];
        float[] landmarks = new float[75 * 2]; //人脸特征点
        float[] expression = new float[46]; //表情系数
        float[] rotation = new float[4]; //旋转角度 四元数
        float[] pupilPos = new float[2];
        float[] rotationMode = new float[1]; //保存人脸的旋转信息
        /**
         * Texture transform read from the SurfaceTexture and reused for every draw call.
         */
        final float[] transformMatrix = new float[16];

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            FileLogger.logError("BeautySetActivity", "onSurfaceCreated fu version " + faceunity.fuGetVersion());
            drawer2D = new com.faceunity.fulive.gles.FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
            drawerExternal = new com.faceunity.fulive.gles.FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            // The external texture must exist before switchCameraTexture wraps it in a
            // SurfaceTexture.
            cameraTextureId = drawerExternal.createTextureObject();
            avatarHelper = new LandmarksPoints();

            switchCameraTexture();
            // Each asset is read in a single read into a buffer sized by available(), and the read
            // length is logged. Library setup runs before the beautification item is created. If a
            // read fails, the exception is printed and itemHandle is not set.
            try {
                /* 初始化FaceUnity SDK */
                InputStream is = com.talrotro.cn.activity.BeautySetActivity.this.getAssets().open("v3.bundle");
                byte[] v3 = new byte[is.available()];
                int len = is.read(v3);
                is.close();
                faceunity.fuSetup(v3, null, com.faceunity.fulive.view.authpack.A());
                FileLogger.logError("BeautySetActivity", "fuSetup v3 len " + len);
                /* 加载美颜包 */
                is = getAssets().open("face_beautification.bundle");
                byte[] item = new byte[is.available()];
                len = is.read(item);
                FileLogger.logError("BeautySetActivity", "beautification len " + len);
                is.close();
                itemHandle = faceunity.fuCreateItemFromPackage(item);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            FileLogger.logError("BeautySetActivity", "onSurfaceChanged " + width + " " + height);
            GLES20.glViewport(0, 0, width, height);
            // Kept for the inset viewport used in avatar mode.
            viewWidth = width;
            viewHeight = height;


        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            com.faceunity.fulive.utils.FPSUtil.fps("BeautySetActivity");

            // Before the first camera frame, the last output texture is redrawn and another frame
            // is requested, so the loop keeps polling.
            if (previewPaused) {
                drawer2D.drawFrame(avatarTextureId, transformMatrix);
                mGLSurfaceView.requestRender();
                return;
            }

            try {
                // Latches the newest camera image into the external texture. On an exception, the
                // error is printed and rendering continues with the previous matrix.
                cameraTexture.updateTexImage();
                // SurfaceTexture 读取Image数据变换矩阵 需要用到矩阵变换
                cameraTexture.getTransformMatrix(transformMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All parameters are pushed on every frame, so level changes from the dialog take
            // effect on the next frame.
            faceunity.fuItemSetParam(itemHandle, "filter_level", filterLevel);
            faceunity.fuItemSetParam(itemHandle, "skin_detect", skinDetect);
            faceunity.fuItemSetParam(itemHandle, "cheek_thinning", cheekThinning);
            faceunity.fuItemSetParam(itemHandle, "eye_enlarging", eyeEnlarging);
            faceunity.fuItemSetParam(itemHandle, "face_shape", faceShape);
            faceunity.fuItemSetParam(itemHandle, "face_shape_level", faceShapeLevel);
            faceunity.fuItemSetParam(itemHandle, "color_level", colorLevel);
            faceunity.fuItemSetParam(itemHandle, "blur_level", blurLevel);
            faceunity.fuItemSetParam(itemHandle, "red_level", redLevel);

            if (previewData == null || previewData.length == 0) {
                FileLogger.logError("BeautySetActivity", "camera nv21 bytes null");
                mGLSurfaceView.requestRender();
                return;
            }

            // Avatar mode replaces the frame with the avatar. Otherwise the frame is rendered with
            // the beautification item plus any effect item. Both calls advance frameIndex.
            if (avatarMode)
                avatarTextureId = renderAvatar(); //渲染数字人
            else avatarTextureId = renderFrameToTexture(previewData, spareBuffer, cameraTextureId, previewWidth, previewHeight,
                    frameIndex++, new int[]{itemHandle, effectHandle}, cameraFacing);

            drawer2D.drawFrame(avatarTextureId, transformMatrix); //预览数据展示
            // Avatar mode also draws the raw camera texture and the landmark points into an inset.
            // For a 1080x1920 surface the viewport is x 0, y 1280, 360 wide and 640 high, which is
            // the top-left third in GL coordinates. The saved viewport is then restored.
            if (avatarMode) {
                int[] viewPort = new int[4];
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewPort, 0);
                GLES20.glViewport(0, viewHeight * 2 / 3, viewWidth / 3, viewHeight / 3);
                drawerExternal.drawFrame(cameraTextureId, transformMatrix);
                avatarHelper.draw();
                GLES20.glViewport(viewPort[0], viewPort[1], viewPort[2], viewPort[3]);
            }
            mGLSurfaceView.requestRender();
            // Identity transform handed to the consumer along with the output 2D texture.
            final float Identity[] = {
                    1.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 1.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 1.0f, 0.0f,
                    0.0f, 0.0f, 0.0f, 1.0f
            };
            if (consumerEnabled) {
                frameConsumer.consumeTextureFrame(avatarTextureId, MediaIO.PixelFormat.TEXTURE_2D.intValue(), previewWidth, previewHeight, frameRotation, System.currentTimeMillis(), Identity);
            }

        }

        int renderAvatar() {
            // Tracks face 0 in the current frame, then reads each face attribute into an array
            // zeroed just before, so no value from an earlier frame remains.
            faceunity.fuTrackFace(previewData, 0, previewWidth, previewHeight);
            Arrays.fill(landmarks, 0);
            faceunity.fuGetFaceInfo(0, "landmarks", landmarks);

            if (avatarHelper != null)
                avatarHelper.refresh(landmarks, previewWidth, previewHeight, cameraRotation, cameraFacing);

            Arrays.fill(rotation, 0);
            faceunity.fuGetFaceInfo(0, "rotation", rotation);

            Arrays.fill(expression, 0);
            faceunity.fuGetFaceInfo(0, "expression", expression);

            Arrays.fill(pupilPos, 0);
            faceunity.fuGetFaceInfo(0, "pupil_pos", pupilPos);

            Arrays.fill(rotationMode, 0);
            faceunity.fuGetFaceInfo(0, "rotation_mode", rotationMode);

            // Without a tracked face, only the last rotation component is set to 1 over zeros. The
            // rotation mode is then taken from the sensor orientation, so cameraRotation 270 gives
            // (360 - 270) / 90 = 1.
            int isTracking = faceunity.fuIsTracking();
            if (isTracking <= 0) {
                rotation[3] = 1.0f;
            }
            if (isTracking <= 0) {
                rotationMode[0] = (360 - cameraRotation) / 90;
            }
            int flags = 0;
            return faceunity.fuAvatarToTexture(pupilPos, expression, rotation, rotationMode, flags, previewWidth, previewHeight, frameIndex++, new int[]{effectHandle}, isTracking);
        }

        public void switchCameraTexture() {
            FileLogger.logError("BeautySetActivity", "switchCameraSurfaceTexture");
            // If an older SurfaceTexture exists, the library is told about the camera change and
            // the old texture is released. A new SurfaceTexture then wraps the same texture id.
            if (cameraTexture != null) {
                faceunity.fuOnCameraChange();
                releaseCameraTexture();
            }
            cameraTexture = new SurfaceTexture(cameraTextureId);

            // The camera was opened on the UI thread, so starting the preview with the new texture
            // is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCameraPreview(cameraTexture);
                }
            });
        }

        public void releaseCameraTexture() {
            if (cameraTexture != null) {
                cameraTexture.release();
                cameraTexture = null;
            }
        }

    }

    /**
     * Loads effect packages on the item thread and hands the resulting handle to the GL thread.
     */
    class EffectLoadHandler extends Handler {

        public EffectLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is an asset path. "none" selects no effect (handle 0), and any other path is
            // loaded into a new item. Both queued runnables run in order on the GL thread, so
            // parameters are set before onDrawFrame sees the new handle. A failed read is printed
            // and leaves effectHandle unchanged.
            if (msg.what == 1) {
                try {
                    String path = (String) msg.obj;
                    final int effectItem;
                    if (path.equals("none")) {
                        effectItem = 0;
                    } else {
                        InputStream is = getApplicationContext().getAssets().open(path);
                        byte[] items = new byte[is.available()];
                        int len = is.read(items);
                        FileLogger.logError("BeautySetActivity", "effect len " + len);
                        is.close();
                        effectItem = faceunity.fuCreateItemFromPackage(items);
                        mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                faceunity.fuItemSetParam(effectItem, "isAndroid", 1.0);
                                faceunity.fuItemSetParam(effectItem, "rotationAngle", 360 - cameraRotation);
                            }
                        });
                    }

                    mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            effectHandle = effectItem;
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Copies the camera frame and renders it together with the given items into a texture.
     *
     * @param input the camera texture id
     */
    protected int renderFrameToTexture(byte[] frameData, byte[] frameDataBuff, int input, int width, int height, int frameId, int[] items, int cameraType) {
        byte[] tmp;
        if (frameDataBuff == null) {
            tmp = new byte[frameData.length];
        } else {
            tmp = frameDataBuff;
        }

        System.arraycopy(frameData, 0, tmp, 0, frameData.length);

        // 0x0020 is added only for a non-front camera, so a back camera gives 0x0023 and the front
        // camera gives 0x0003.
        int flags = 0x0003;
        flags |= (cameraType != Camera.CameraInfo.CAMERA_FACING_FRONT ? 0x0020 : 0);

        lastFrameBuffer = tmp;
        return faceunity.fuDualInputToTexture(tmp, input, flags, width, height, frameId, items);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_beauty_set;
    }
}
