/*
 * Checks that a local health-alarm broadcast shows an alert dialog only while a screen is resumed.
 * The dialog has a fixed title, and its message is the broadcast's "alert" extra. alarm() sends
 * the broadcast and drains the main looper so the receiver has run before anything is asserted.
 */
package com.quadanix.mobiledoctor.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.ui.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J22: a health alarm broadcast shows a dialog over the resumed screen. */
public class BaseActivityTest extends JobTestBase {

    private static void alarm(String text) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("quadanix.smallapple.action.healthalarm").putExtra("alert", text));
        // Local broadcasts are delivered through the main looper. Without idling it, the receiver
        // would not yet have run when the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmShowsADialogOverTheResumedScreenOnly() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Pausing first lets the case prove that no dialog appears over a screen that is not
        // resumed.
        about.pause();
        alarm("李桂兰 血压 156/98");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        about.resume();
        alarm("李桂兰 血压 156/98");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("健康告警", shadowOf(dialog).getTitle().toString());
        assertEquals("李桂兰 血压 156/98", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
