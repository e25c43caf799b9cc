/*
 * Shows images through Universal Image Loader with shared defaults. A value without a known scheme
 * prefix is treated as a server path and prefixed with the file server base URL.
 */
package com.quadanix.mobiledoctor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.quadanix.mobiledoctor.R;

public class ImageLoaderHelper {
    /**
     * ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888. The default portrait is
     * shown while loading, on failure and for an empty URI, and corners are rounded with a 10
     * pixel radius.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_4444)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.rc_default_portrait)
            .showImageOnFail(R.drawable.rc_default_portrait)
            .showImageOnLoading(R.drawable.rc_default_portrait)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();

    public static void displayImage(String uri, ImageView imageView) {
        displayImageWithOptions(uri, new ImageViewAware(imageView), null, null, null);
    }

    public static void displayImageWithOptions(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // Normalising null to the empty string keeps the startsWith checks below from throwing.
        if (uri == null) {
            uri = "";
        }
        // 没有协议前缀的视为服务器上的文件路径
        if (!(uri.startsWith("http://") || uri.startsWith("https://") ||
                uri.startsWith("file://") || uri.startsWith("content://")
                || uri.startsWith("assets://") || uri.startsWith("drawable://"))) {
            uri = "https://cdn.example/files/" + uri;
        }
        // Options a caller passes replace the defaults entirely and are not merged with them.
        if (options == null) {
            options = defaultOptions;
        }
        ImageLoader.getInstance().displayImage(uri, imageAware, options, listener, progressListener);
    }

}
