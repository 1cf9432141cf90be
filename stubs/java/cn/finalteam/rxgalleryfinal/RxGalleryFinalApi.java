// Stand-in for RxGalleryFinal 1.1.x as forked by the app (library not served): RxGalleryFinalApi, written from the
// app's calls. The picker lists the device's images or videos (MediaStore) in a dialog. A run with no UI names a
// folder in the system property "rxgalleryfinal.dir": the picker then lists that folder and, once opened, picks its
// first N files (N = the max size) by itself; "rxgalleryfinal.original=true" marks such a pick as original files.
// Crop and camera write real image files (crop: the cache dir; camera: fileImagePath).
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinalApi {

    /** The photo file the last openZKCamera asked for; the caller reads it for request code 19001. */
    public static File fileImagePath;

    private static final String TAG = "RxGalleryFinal";
    private static final String DIR_PROPERTY = "rxgalleryfinal.dir";
    private static final String ORIGINAL_PROPERTY = "rxgalleryfinal.original";
    private static final int TAKE_IMAGE_REQUEST_CODE = 19001;
    private static final int TYPE_IMAGE = 801;
    private static final int TYPE_VIDEO = 702;
    private static final int TYPE_SELECT_MULTI = 2;
    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");

    private final Activity activity;
    private boolean video;
    private boolean multi = true;
    private int maxSize = 9;
    private RxBusResultDisposable<ImageMultipleResultEvent> multipleResult;
    private RxBusResultDisposable<ImageRadioResultEvent> radioResult;
    private float aspectX = 1f;
    private float aspectY = 1f;
    private IRadioImageCheckedListener cropListener;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    public static RxGalleryFinalApi openMultiSelectImage(Activity activity, int maxSize,
                                                         RxBusResultDisposable<ImageMultipleResultEvent> result) {
        return getInstance(activity).setType(TYPE_IMAGE, TYPE_SELECT_MULTI).setMaxSize(maxSize)
                .setImageMultipleResultEvent(result).open();
    }

    public static RxGalleryFinalApi openMultiSelectImage(Activity activity,
                                                         RxBusResultDisposable<ImageMultipleResultEvent> result) {
        return getInstance(activity).setImageMultipleResultEvent(result).open();
    }

    public static RxGalleryFinalApi openMultiSelectVD(Activity activity,
                                                      RxBusResultDisposable<ImageMultipleResultEvent> result) {
        return getInstance(activity).setVDMultipleResultEvent(result).open();
    }

    /** type: 801 images, 702 videos; selectMode: 2 several files, anything else one. */
    public RxGalleryFinalApi setType(int type, int selectMode) {
        video = type == TYPE_VIDEO;
        multi = selectMode == TYPE_SELECT_MULTI;
        return this;
    }

    /** Fork-only: at most this many files are handed back. */
    public RxGalleryFinalApi setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinalApi setImageMultipleResultEvent(RxBusResultDisposable<ImageMultipleResultEvent> result) {
        video = false;
        multipleResult = result;
        return this;
    }

    public RxGalleryFinalApi setVDMultipleResultEvent(RxBusResultDisposable<ImageMultipleResultEvent> result) {
        video = true;
        multipleResult = result;
        return this;
    }

    /** Fork-only: picks one image, reports it, then crops it to aspectX:aspectY for onCropImageResult's listener. */
    public RxGalleryFinalApi openGalleryRadioImgDefault(RxBusResultDisposable<ImageRadioResultEvent> result,
                                                        float aspectX, float aspectY) {
        video = false;
        multi = false;
        radioResult = result;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return open();
    }

    public RxGalleryFinalApi onCropImageResult(IRadioImageCheckedListener listener) {
        cropListener = listener;
        return this;
    }

    /** Shows the picker once the caller's chain is done (next turn of the main looper). */
    public RxGalleryFinalApi open() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showPicker();
            }
        });
        return this;
    }

    /** Takes a photo into fileImagePath; the activity gets onActivityResult(19001, RESULT_OK). */
    public static void openZKCamera(Object target) {
        if (!(target instanceof Activity)) {
            Log.e(TAG, "openZKCamera needs an Activity, got " + target);
            return;
        }
        final Activity activity = (Activity) target;
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        fileImagePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // With the folder property set, this stub starts no camera app: it copies a file itself
        // and calls onActivityResult through reflection on the next main-looper turn. The
        // published library has no such property and always leaves capture to a camera activity.
        if (folder() != null) {
            // No camera in a run without UI: the first image of the folder is the photo taken.
            writeCameraFrame(fileImagePath);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliverCameraResult(activity);
                }
            });
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileImagePath));
        try {
            activity.startActivityForResult(intent, TAKE_IMAGE_REQUEST_CODE);
        } catch (RuntimeException e) {
            Log.e(TAG, "no camera", e);
        }
    }

    private static String folder() {
        String dir = System.getProperty(DIR_PROPERTY);
        return dir == null || dir.isEmpty() ? null : dir;
    }

    private void showPicker() {
        final List<File> files = listMedia();
        // The folder mode exists only in this stub. No picker is shown: the first files in name
        // order are delivered at once, capped by maxSize or by 1 for a single pick, and the
        // original flag comes from the second property.
        if (folder() != null) {
            int count = Math.min(multi ? maxSize : 1, files.size());
            deliver(files.subList(0, Math.max(0, count)), Boolean.getBoolean(ORIGINAL_PROPERTY));
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // The choice is made in a plain AlertDialog with file names only. The published library
        // instead opens its own gallery activity with a thumbnail grid.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(video ? "选择视频" : "选择图片")
                .setNegativeButton(android.R.string.cancel, null);
        if (files.isEmpty()) {
            builder.setMessage("没有可选的文件").show();
            return;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        if (multi) {
            final boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deliver(checkedFiles(files, checked), false);
                }
            }).setNeutralButton("原图", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deliver(checkedFiles(files, checked), true);
                }
            });
        } else {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deliver(files.subList(which, which + 1), false);
                }
            });
        }
        builder.show();
    }

    private List<File> checkedFiles(List<File> files, boolean[] checked) {
        List<File> picked = new ArrayList<>();
        for (int i = 0; i < checked.length && picked.size() < maxSize; i++) {
            if (checked[i]) {
                picked.add(files.get(i));
            }
        }
        return picked;
    }

    private List<File> listMedia() {
        List<File> files = new ArrayList<>();
        String dir = folder();
        if (dir != null) {
            File[] all = new File(dir).listFiles();
            if (all != null) {
                Arrays.sort(all);
                for (File f : all) {
                    if (f.isFile() && (video ? VIDEO_EXT : IMAGE_EXT).contains(extension(f))) {
                        files.add(f);
                    }
                }
            }
            return files;
        }
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    files.add(new File(path));
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "MediaStore query failed", e);
        }
        return files;
    }

    private static String extension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private void deliver(List<File> picked, boolean original) {
        if (picked.isEmpty()) {
            return;
        }
        List<MediaBean> beans = new ArrayList<>();
        for (File f : picked) {
            beans.add(toBean(f));
        }
        if (multipleResult != null) {
            multipleResult.onNext(new ImageMultipleResultEvent(beans, original));
        }
        if (radioResult != null) {
            radioResult.onNext(new ImageRadioResultEvent(beans.get(0)));
        }
        if (cropListener != null) {
            File cropped = crop(picked.get(0));
            if (cropped != null) {
                cropListener.cropAfter(cropped);
            }
        }
    }

    private MediaBean toBean(File f) {
        String path = f.getAbsolutePath();
        int width = 0;
        int height = 0;
        Bitmap frame = null;
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot read video " + path, e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing held
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(path, options);
            width = Math.max(0, options.outWidth);
            height = Math.max(0, options.outHeight);
            frame = decodeSampled(path, 1024);
        }
        // Thumbnails are written as JPEG files under the cache dir's rxgalleryfinal folder. They
        // are scaled so the longer side is at most 1024 or 200 pixels; for example, a 4000x3000
        // image gives 1024x768 and 200x150. If a write fails, an image falls back to its own path
        // and a video to an empty string.
        String big = writeScaled(frame, f, "big", 1024);
        String small = writeScaled(frame, f, "small", 200);
        String fallback = video ? "" : path;
        return new MediaBean(path, big != null ? big : fallback, small != null ? small : fallback, width, height);
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private File workDir() {
        File dir = new File(activity.getCacheDir(), "rxgalleryfinal");
        dir.mkdirs();
        return dir;
    }

    /** BitmapFactory.decodeFile, over a stream this class closes itself. */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private String writeScaled(Bitmap frame, File source, String tag, int maxSide) {
        if (frame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            return null;
        }
        float scale = Math.min(1f, (float) maxSide / Math.max(frame.getWidth(), frame.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
        String stem = source.getName().replaceAll("\\.[^.]*$", "");
        File out = new File(workDir(), stem + "_" + Math.abs(source.getAbsolutePath().hashCode()) + "_" + tag + ".jpg");
        return writeJpeg(scaled, out) ? out.getAbsolutePath() : null;
    }

    /** Cuts the largest centred aspectX:aspectY part of the image into a new file in the cache dir. */
    private File crop(File source) {
        Bitmap bitmap = decodeSampled(source.getAbsolutePath(), 2048);
        if (bitmap == null) {
            return null;
        }
        float ratio = aspectX > 0 && aspectY > 0 ? aspectX / aspectY : 1f;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = Math.round(w / ratio);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * ratio);
        }
        cropW = Math.max(1, Math.min(w, cropW));
        cropH = Math.max(1, Math.min(h, cropH));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        File out = new File(workDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        return writeJpeg(cropped, out) ? out : null;
    }

    private static boolean writeJpeg(Bitmap bitmap, File out) {
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + out, e);
            return false;
        }
    }

    private static void writeCameraFrame(File target) {
        File[] all = new File(folder()).listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                if (f.isFile() && IMAGE_EXT.contains(extension(f))) {
                    try (InputStream in = new FileInputStream(f); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        return;
                    } catch (IOException e) {
                        Log.e(TAG, "cannot copy " + f, e);
                    }
                }
            }
        }
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        writeJpeg(frame, target);
    }

    /** What a camera app does on return: the activity's onActivityResult(19001, RESULT_OK, null). */
    private static void deliverCameraResult(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, TAKE_IMAGE_REQUEST_CODE, Activity.RESULT_OK, null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot deliver the photo", e);
        }
    }
}
