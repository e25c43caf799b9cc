/*
 * Checks the password reset reached from login, and the password change reached from the profile,
 * which locks the mobile to the user's own and logs out afterwards. fill() types the fields and
 * submits. sendCode() requests a code and completes the reset with the server's last code.
 * logsIn() tries credentials directly against the API, independent of any screen.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.util.AuthManager;

import org.junit.Test;

/** J4: reset the password from login, or change it from the profile. */
public class FindPasswordActivityTest extends JobTestBase {
    private static final String NEW_PASSWORD = "87654321";

    private static void fill(FindPasswordActivity screen, String mobile, String code, String password, String again) {
        // In profile mode the mobile field is disabled and already filled, so it is left as it is.
        if (screen.findViewById(R.id.mobile).isEnabled()) type(screen, R.id.mobile, mobile);
        type(screen, R.id.code, code);
        type(screen, R.id.password, password);
        type(screen, R.id.re_password, again);
        click(screen, R.id.submit);
    }

    private void sendCode(FindPasswordActivity screen) {
        click(screen, R.id.btn_code);
        // The code request must succeed before lastCode can return the code sent for this mobile.
        waitForToast("验证码已发送");
        fill(screen, DOCTOR_MOBILE, server.lastCode(DOCTOR_MOBILE), NEW_PASSWORD, NEW_PASSWORD);
        waitForToast("重置成功");
    }

    private static boolean logsIn(String password) {
        try {
            // blockingFirst rethrows a failed login as a RuntimeException, which logsIn turns into
            // false.
            ApiClient.getApiService().clientAuth(DOCTOR_MOBILE, password, "", "doctor", "android", "1").blockingFirst();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void resetsFromLoginSoOnlyTheNewPasswordLogsIn() {
        FindPasswordActivity screen = start(FindPasswordActivity.class, null);
        type(screen, R.id.mobile, DOCTOR_MOBILE);
        sendCode(screen);
        assertTrue(screen.isFinishing());
        assertTrue(logsIn(NEW_PASSWORD));
        assertFalse(logsIn(DOCTOR_PASSWORD));
    }

    @Test
    public void changesFromTheProfileWithTheOwnMobileThenLogsOut() {
        loginDoctor();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id._password).performClick();
        Intent intent = nextStarted(main);
        FindPasswordActivity screen = start(FindPasswordActivity.class, intent);
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        TextView mobile = screen.findViewById(R.id.mobile);
        assertEquals(DOCTOR_MOBILE, mobile.getText().toString());
        assertFalse(mobile.isEnabled());
        sendCode(screen);
        assertNull(AuthManager.getAuthValue("token"));
        assertTrue(screen.isFinishing() && main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStartedOfApp().getComponent().getClassName());
        assertTrue(logsIn(NEW_PASSWORD));
    }

    @Test
    public void checksEachFieldInOrderThenShowsTheServersText() {
        FindPasswordActivity screen = start(FindPasswordActivity.class, null);
        type(screen, R.id.mobile, "1380000");
        click(screen, R.id.btn_code);
        // toast() reads the latest toast immediately, so the code button rejects the short mobile
        // without waiting on any request.
        assertEquals("无效的手机号", toast());
        fill(screen, "", "", "", "");
        assertEquals("请输入手机号", toast());
        fill(screen, "1380000", "", "", "");
        assertEquals("无效的手机号", toast());
        fill(screen, DOCTOR_MOBILE, "", "", "");
        assertEquals("请输入验证码", toast());
        fill(screen, DOCTOR_MOBILE, "000000", "", "");
        assertEquals("请输入密码", toast());
        fill(screen, DOCTOR_MOBILE, "000000", "1234567", "");
        assertEquals("请输入确认密码", toast());
        fill(screen, DOCTOR_MOBILE, "000000", "1234567", "7654321");
        // "1234567" has seven characters, so the length rule fires before the two different
        // entries are compared.
        assertEquals("长度至少8位", toast());
        fill(screen, DOCTOR_MOBILE, "000000", NEW_PASSWORD, "12345678");
        // Both entries now have eight characters, leaving only the mismatch to report.
        assertEquals("两次密码不一致", toast());
        fill(screen, DOCTOR_MOBILE, "000000", NEW_PASSWORD, NEW_PASSWORD);
        // Every local check passes, so the request reaches the server and its wrong-code text is
        // shown.
        waitForToast("验证码错误");
    }
}
