/*
 * Tests the home screen after login: the four tab labels and the fragment each tab shows, the
 * double back press that exits within a time window, and the dialog shown when the chat connection
 * reports a login from another device. shown lists the manager's fragments that are not hidden, so
 * a tab switch must hide every other fragment. The kicked-offline test reaches the chat client's
 * status listener by reflection. It then replays the resulting intent into the running activity.
 */
package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.login.LoginActivity;
import com.quadanix.mobiledoctor.ui.fragment.ContactFragment;
import com.quadanix.mobiledoctor.ui.fragment.ConversationListFragment;
import com.quadanix.mobiledoctor.ui.fragment.HealthFragment;
import com.quadanix.mobiledoctor.ui.fragment.UserFragment;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.widget.NavigationScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/** J6 home tabs and the double back to exit; J7 signed in elsewhere. */
public class MainActivityTest extends JobTestBase {

    @Test
    public void eachTabShowsItsFragment() {
        loginDoctor();
        MainActivity main = start(MainActivity.class, null);
        // The tab strip is the scroll view's second child, and texts returns its labels in order.
        LinearLayout tabs = (LinearLayout) ((NavigationScrollView) main.findViewById(R.id.nsv)).getChildAt(1);
        assertEquals(Arrays.asList("聊天", "通讯录", "告警记录", "我的信息"), texts(tabs));
        assertEquals(Arrays.asList(ConversationListFragment.class), shown(main));
        List<Class<?>> expected = Arrays.asList(ConversationListFragment.class, ContactFragment.class,
                HealthFragment.class, UserFragment.class);
        // Walking from the last tab back to the first makes every click change the shown fragment,
        // including the return to the chat list shown at start.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            // A condition that is already true just idles the main looper once, letting the
            // fragment transaction commit.
            waitFor(() -> true);
            assertEquals(Arrays.asList(expected.get(i)), shown(main));
        }
    }

    @Test
    public void backTwiceClosesEveryActivity() {
        loginDoctor();
        MainActivity main = start(MainActivity.class, null);
        // A second open activity, to check that exiting finishes it too.
        AboutActivity about = start(AboutActivity.class, null);
        main.onBackPressed();
        // The first press only shows the exit hint toast.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
    }

    @Test
    public void secondBackClosesOnlyWithinOneAndAHalfSeconds() {
        loginDoctor();
        MainActivity main = start(MainActivity.class, null);
        main.onBackPressed();
        // After 1500 ms the next press counts as a new first press: it shows a second toast and
        // does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // 1400 ms after that press is inside the window, so this press finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInElsewhereDialogLogsOut() throws Exception {
        loginDoctor();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The listener is read from the client through a static method made accessible by
        // reflection, then fed the kicked-offline status as the client would feed it.
        Method hook = RongIMClient.class.getDeclaredMethod("connectionStatusListener");
        hook.setAccessible(true);
        ((RongIMClient.ConnectionStatusListener) hook.invoke(null)).onChanged(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        waitFor(() -> true);
        // Instead of showing the dialog itself, the listener starts MainActivity again.
        Intent again = nextStarted(main);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        controller.newIntent(again); // singleTask: the running MainActivity gets it
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该账号已经在其他设备登录！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog cannot be dismissed with back; only its button leads on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Confirming clears the stored token, finishes the home screen and starts login from the
        // application context.
        assertNull(AuthManager.getAuthValue("token"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStartedOfApp().getComponent().getClassName());
    }

    /**
     * Classes of the manager's fragments that are not hidden, in the manager's order.
     */
    private static List<Class<?>> shown(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden())
                .map(Fragment::getClass).collect(Collectors.toList());
    }
}
