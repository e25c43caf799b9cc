/*
 * Writes a small JPEG to the app's cache and gives the ward card a Person serialized with Gson as
 * data0. It then checks the shown name, and that the image loader replaces the photo view's
 * drawable with a rounded one.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** J29: the ward card shows the Person it was given: name and photo. */
public class PupillusActivityTest extends JobTestBase {

    @Test
    public void showsNameAndPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ward.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // Any image that decodes serves here; the size and quality play no part in the checks.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Person ward = new Person();
        ward.setName("李桂兰");
        ward.setHeadImg("file://" + photo.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PupillusActivity.class)
                .putExtra("data0", new Gson().toJson(ward));
        Activity card = start(PupillusActivity.class, intent);
        assertEquals("李桂兰", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        ImageView image = card.findViewById(R.id.iv_image);
        // The loader delivers the image asynchronously, so the test waits for the rounded drawable
        // instead of asserting at once.
        waitFor(() -> image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }
}
