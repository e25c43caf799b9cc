package com.quadanix.mobiledoctor.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quadanix.mobiledoctor.R;

/**
 * Display options for ImageLoader.
 */
public class ImageOptions {
    /**
     * Head images: the default portrait stands in while loading, for an empty address and on
     * failure.
     */
    private static final DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.rc_default_portrait)
            .showImageForEmptyUri(R.drawable.rc_default_portrait)
            .showImageOnFail(R.drawable.rc_default_portrait)
            .build();

    /**
     * Other images, cached, with no placeholder.
     */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getHeadOptions() {
        return headOptions;
    }

    public static DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }
}
