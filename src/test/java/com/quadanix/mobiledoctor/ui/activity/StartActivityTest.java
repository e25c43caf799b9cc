/*
 * Tests the launcher's routing by stored login: with none it starts the login screen; with one it
 * starts the home screen and connects the chat client again.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.ui.activity.login.LoginActivity;
import com.quadanix.mobiledoctor.util.AuthManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imlib.RongIMClient;

/** J1: the launcher routes by the stored token. */
public class StartActivityTest extends JobTestBase {

    @Test
    public void noStoredLoginOpensLogin() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void storedLoginOpensMainAndLogsInAgain() {
        Person me = loginDoctor();
        // Disconnecting first means any connection afterwards comes from the launcher itself.
        RongIMClient.getInstance().disconnect();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        // The test expects the reconnected client's current user id to equal the rong token of the
        // logged-in Person.
        assertEquals(me.getRongToken(), RongIMClient.getInstance().getCurrentUserId());
    }
}
