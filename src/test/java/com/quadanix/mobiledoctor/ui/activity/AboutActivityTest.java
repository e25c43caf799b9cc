/*
 * Starts the about screen without an intent and checks that one visible text under its decor view
 * reads the version label with 1.0.0.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadanix.mobiledoctor.JobTestBase;

import org.junit.Test;

/** J28: the about screen shows the app's version name. */
public class AboutActivityTest extends JobTestBase {

    @Test
    public void showsVersionName() {
        Activity about = start(AboutActivity.class, null);
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本号：1.0.0"));
    }
}
