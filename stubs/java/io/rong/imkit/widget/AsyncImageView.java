// Stand-in for RongCloud IMKit (io.rong.imkit.widget.AsyncImageView): an ImageView given an image Uri to load; the
// stand-in keeps the Uri and loads nothing.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    private Uri mUri;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(Uri imageUri) {
        mUri = imageUri;
    }
}
