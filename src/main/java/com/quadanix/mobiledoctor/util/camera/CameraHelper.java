package com.quadanix.mobiledoctor.util.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the album through the system apps. The host activity passes its
 * results to onActivityResult; the image, cropped to the set size, is saved as a JPEG in the cache
 * directory and its path goes to the image-picked listener.
 */
public class CameraHelper {
    private static final String TAG = "CameraHelper";
    private static final int REQUEST_CAMERA = 0x1101;
    private static final int REQUEST_ALBUM = 0x1102;

    public interface OnImagePickedListener {
        void onImagePicked(String path);
    }

    private final Activity activity;
    private OnImagePickedListener onImagePickedListener;
    private int imageWidth;
    private int imageHeight;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Picked images are center-cropped to this size.
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setOnImagePickedListener(OnImagePickedListener listener) {
        this.onImagePickedListener = listener;
    }

    /**
     * No output file is given, so the camera returns its picture as the "data" extra.
     */
    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Results with other request codes, cancelled results and results without data are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = decode(data.getData());
        }
        if (bitmap == null) {
            return;
        }
        String path = save(bitmap);
        if (path != null && onImagePickedListener != null) {
            onImagePickedListener.onImagePicked(path);
        }
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "decode: " + uri, e);
            return null;
        }
    }

    /**
     * Returns the path of the saved file, or null when it cannot be written.
     */
    private String save(Bitmap bitmap) {
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, imageWidth, imageHeight);
        File file = new File(activity.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "save: " + file, e);
            return null;
        }
    }
}
