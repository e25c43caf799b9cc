package com.quadanix.mobiledoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.stub.BackendStub;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.GreenDaoManager;
import com.quadanix.mobiledoctor.util.LoginHistory;
import com.quadanix.mobiledoctor.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each job against a fresh backend stand-in: the app reaches it through ApiClient's
 * "mobiledoctor.api" setting. Robolectric keeps static fields from test to test, so the app's
 * static caches are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static final String DOCTOR_MOBILE = "13800000000";
    protected static final String DOCTOR_PASSWORD = "12345678";
    protected BackendStub server;

    @Before
    public void startServer() throws Exception {
        clearStatic(Person.class, "_me");
        clearStatic(ApiClient.class, "instance");
        clearStatic(LoginHistory.class, "instance");
        clearStatic(ToastUtil.class, "toast");
        clearStatic(GreenDaoManager.class, "dbName");
        clearStatic(GreenDaoManager.class, "daoSession");
        clearStatic(GreenDaoManager.class, "healthDaoSession");
        // Else the receivers of earlier tests' screens still get this test's broadcasts.
        clearStatic(LocalBroadcastManager.class, "mInstance");
        server = BackendStub.start();
        System.setProperty("mobiledoctor.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs the doctor in through the API, as LoginActivity does, and returns the stored Person. */
    protected Person loginDoctor() {
        Person person = ApiClient.getApiService().clientAuth(DOCTOR_MOBILE, DOCTOR_PASSWORD, "test",
                "doctor", "android", "1.0.0").blockingFirst();
        AuthManager.login(person);
        return person;
    }

    /** Idles the main looper until the condition holds, letting the io threads finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The latest toast's text: ToastUtil sets it on the toast, utilcode's ToastUtils on a view of its own. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", texts(toast.getView()));
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent nextStartedOfApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            out.add(text.length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : text.getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
