package com.quadanix.mobiledoctor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.login.LoginActivity;
import com.quadanix.mobiledoctor.util.AuthManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;

/** J5: log out from the profile. */
public class UserFragmentTest extends JobTestBase {

    @Test
    public void logsOutAfterConfirmingAndKeepsTheAccountForLogin() {
        loginDoctor();
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否退出登录?"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AuthManager.getAuthValue("token"));
        assertNull(AuthManager.getAuthValue("rong_token"));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStartedOfApp().getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(DOCTOR_MOBILE, ((TextView) login.findViewById(R.id.username)).getText().toString());
    }
}
