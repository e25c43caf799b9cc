/*
 * Checks logging in with a remembered account, the order of the field checks, which text a failed
 * login shows, and how many times a request is tried. The retry case points the app at its own
 * local HTTP server. That server drops the first three connections and then answers with a 400 and
 * an error body.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.LoginHistory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** J2: log in, its checks, and how a failed request is reported. */
public class LoginActivityTest extends JobTestBase {

    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.username, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login);
    }

    @Test
    public void logsInWithTheLastAccountAndOpensMain() {
        // Saving the mobile to the login history beforehand lets the screen prefill it.
        LoginHistory.getInstance().saveAccount(DOCTOR_MOBILE);
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(DOCTOR_MOBILE, ((TextView) login.findViewById(R.id.username)).getText().toString());
        type(login, R.id.password, DOCTOR_PASSWORD);
        click(login, R.id.login);
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("doctor1", Person.me().getId());
        assertEquals(Person.me().getToken(), AuthManager.getAuthValue("token"));
        assertEquals(Person.me().getRongToken(), AuthManager.getAuthValue("rong_token"));
    }

    @Test
    public void checksBothFieldsBeforeTheMobileLength() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login);
        assertEquals("请输入手机号", toast());
        // The empty password is reported even though "1380000" is too short, so both fields are
        // checked for emptiness before the mobile's length.
        logIn(login, "1380000", "");
        assertEquals("请输入密码", toast());
        logIn(login, "1380000", DOCTOR_PASSWORD);
        assertEquals("无效的手机号", toast());
    }

    @Test
    public void showsTheServersTextOrNetFailWithNoServer() {
        LoginActivity login = start(LoginActivity.class, null);
        logIn(login, DOCTOR_MOBILE, "wrong-password");
        waitForToast("手机号或密码错误");
        // With the server stopped no request can connect, so the generic net_fail text appears and
        // no one is logged in.
        server.stop();
        logIn(login, DOCTOR_MOBILE, DOCTOR_PASSWORD);
        waitForToast(login.getString(R.string.net_fail));
        assertNull(Person.me());
    }

    @Test
    public void triesANetworkErrorThreeTimesButAServerErrorOnce() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            if (calls.incrementAndGet() <= 3) {
                ex.close(); // the connection drops without an answer
                return;
            }
            byte[] body = "{\"err\":\"手机号或密码错误\"}".getBytes(StandardCharsets.UTF_8);
            // A 400 whose body has an err field is shown as the server's text, as the second login
            // below confirms.
            ex.sendResponseHeaders(400, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        // Requests made from here on go to this server, which the call counts below confirm.
        System.setProperty("mobiledoctor.api", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        try {
            LoginActivity login = start(LoginActivity.class, null);
            logIn(login, DOCTOR_MOBILE, DOCTOR_PASSWORD);
            waitForToast(login.getString(R.string.net_fail));
            // Three dropped connections mean three attempts before the failure toast.
            assertEquals(3, calls.get());
            logIn(login, DOCTOR_MOBILE, DOCTOR_PASSWORD);
            waitForToast("手机号或密码错误");
            // Only one more call: the 400 answer is shown at once, without a retry.
            assertEquals(4, calls.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }
}
