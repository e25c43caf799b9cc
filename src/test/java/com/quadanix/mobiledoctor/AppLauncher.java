/*
 * The Intent that StartActivity started names the next screen's class, and that activity is set up
 * with the same Intent, so it receives the same extras.
 */
package com.quadanix.mobiledoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quadanix.mobiledoctor.ui.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the backend stand-in starts, Robolectric creates App and the
 * launcher StartActivity, and the first real screen is drawn to target/screens and its texts
 * printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends JobTestBase {

    @Test
    public void start() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(start);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        View root = screen.getWindow().getDecorView();
        // Sized from the decor view as laid out by setup; a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        // The path is relative to the working directory; mkdirs creates target/screens when it is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getClass().getSimpleName() + " -> " + file);
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
    }
}
