/*
 * Drives the registration screen with Robolectric against the test's server. One test asks for an
 * SMS code, watches the code button count down and recover, registers with the code the server
 * issued, and checks which screens opened and what login was stored. The other test steps through
 * the form's checks one field at a time. Both tests submit through fill, which types the mobile,
 * code and password, sets the agreement box and then presses register, in that order.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.UserInfoActivity;
import com.quadanix.mobiledoctor.util.AuthManager;

import org.junit.Test;

import java.time.Duration;

/** J3: register with an SMS code, then the profile form above the home screen. */
public class RegistActivityTest extends JobTestBase {
    /**
     * An 11-digit mobile; the validation test cuts it to its first 7 digits to get an invalid one.
     */
    private static final String MOBILE = "13700000000";

    /**
     * Each call is one full submission, so every field must be given, even when empty.
     */
    private static void fill(RegistActivity regist, String mobile, String code, String password, boolean agreed) {
        type(regist, R.id.mobile, mobile);
        type(regist, R.id.code, code);
        type(regist, R.id.password, password);
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(agreed);
        click(regist, R.id.regist);
    }

    @Test
    public void registersWithTheSmsCodeAndOpensTheProfileFormAboveMain() {
        // The login screen is started first so the test can check that a successful registration
        // finishes it too.
        LoginActivity login = start(LoginActivity.class, null);
        RegistActivity regist = start(RegistActivity.class, null);
        TextView button = regist.findViewById(R.id.btn_code);
        type(regist, R.id.mobile, MOBILE);
        click(regist, R.id.btn_code);
        waitForToast("验证码已发送");
        assertEquals("60秒", button.getText().toString());
        assertFalse(button.isEnabled());
        // Advancing the main looper's clock by the full 60 seconds runs the countdown out, so the
        // button must show its original label and be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());

        // The server's last code for this mobile makes registration succeed; eight characters
        // meets the minimum password length checked in the second test.
        fill(regist, MOBILE, server.lastCode(MOBILE), "abcdefgh", true);
        // The new screens start only after the server replies, so the test polls until a start is
        // recorded.
        waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing() && regist.isFinishing());
        Intent form = nextStarted(regist); // the latest first: the form on top
        assertEquals(UserInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(regist).getComponent().getClassName());
        assertEquals(MOBILE, Person.me().getMobile());
        assertEquals(Person.me().getToken(), AuthManager.getAuthValue("token"));
        // Starting the profile screen with the recorded intent checks its heading.
        assertTrue(texts(start(UserInfoActivity.class, form).getWindow().getDecorView()).contains("完善个人信息"));
    }

    @Test
    public void checksEachFieldInOrderThenShowsTheServersText() {
        RegistActivity regist = start(RegistActivity.class, null);
        // Asking for a code with an empty mobile gives the same toast as submitting the empty
        // form.
        click(regist, R.id.btn_code);
        assertEquals("请输入手机号", toast());
        fill(regist, "", "", "", false);
        assertEquals("请输入手机号", toast());
        // Each following fill fixes one more field, so the toasts show the check order: mobile
        // present, mobile valid, code, password, password of at least 8 characters (7 fails), then
        // the agreement box.
        fill(regist, "1370000", "", "", false);
        assertEquals("无效的手机号", toast());
        fill(regist, MOBILE, "", "", false);
        assertEquals("请输入验证码", toast());
        fill(regist, MOBILE, "000000", "", false);
        assertEquals("请输入密码", toast());
        fill(regist, MOBILE, "000000", "abcdefg", false);
        assertEquals("密码长度不小于8", toast());
        fill(regist, MOBILE, "000000", "abcdefgh", false);
        assertEquals("你必须同意服务协议以及隐私条款", toast());
        // Once every local check passes, the made-up code reaches the server, and the server's
        // error text is shown.
        fill(regist, MOBILE, "000000", "abcdefgh", true);
        waitForToast("验证码错误");
    }
}
