/*
 * Tests the home screen's contacts tab against the test server and the IM client. It covers
 * listing friends and opening the detail, search, add-friend and scan screens. It also checks
 * reloading on pull, on a local broadcast and on certain notices, deleting a friend together with
 * the conversation, and handling scanned device codes. openContactsTab must run first in each
 * test: it builds MainActivity, selects the tab, and stores the activity and the fragment's view
 * in main and tab, which the row, menu, scan and start helpers read. Server state is changed
 * directly through addContact and removeContact, and IM messages are injected through receive.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.req.ReqAddContact;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.AddFriendActivity;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.PersonDetailActivity;
import com.quadanix.mobiledoctor.ui.activity.SearchFriendActivity;
import com.quadanix.mobiledoctor.widget.messagecontent.RefreshNtfMessage;
import com.quadanix.mobiledoctor.widget.messagecontent.RemoveContactNtfMessage;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

/** J9 contacts tab, J12 a scanned device code (the scan starts from this tab's menu). */
public class ContactFragmentTest extends JobTestBase {
    /**
     * The two friends the logged-in doctor starts with, in list order.
     */
    private static final List<String> BOTH = Arrays.asList("李桂兰", "王建国");
    /**
     * Both set by openContactsTab; every helper that reads them needs it to have run.
     */
    private MainActivity main;
    private View tab;

    @Test
    public void listsFriendsAndOpensDetailSearchAndMenu() {
        loginDoctor();
        openContactsTab();
        waitFor(() -> rows().equals(BOTH));
        // bg_img, the empty-list background, is hidden while there are friends.
        assertEquals(View.GONE, tab.findViewById(R.id.bg_img).getVisibility());

        row(0).performClick();
        Intent detail = nextStarted(main);
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped row's PersonInfo.
        assertEquals("李桂兰", detail.<PersonInfo>getParcelableExtra(PersonDetailActivity.personInfoExtra).getName());

        tab.findViewById(R.id.search_layout).performClick();
        Intent search = nextStarted(main);
        assertEquals(SearchFriendActivity.class.getName(), search.getComponent().getClassName());
        // Search receives the whole current friend list.
        assertEquals(2, search.getParcelableArrayListExtra(SearchFriendActivity.personInfoKey).size());

        menu(R.id.add_friend);
        assertEquals(AddFriendActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        menu(R.id.scan);
        // The scanner is started for a result, so its intent is read from the for-result queue;
        // 256 is its request code.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(256, scan.requestCode);
    }

    @Test
    public void emptyListShowsBackgroundAndReloadsOnPullAndOnFriendAdded() {
        String me = loginDoctor().getId();
        // Removing both friends before the tab opens makes the first load come back empty.
        removeContact(me, "ward1");
        removeContact(me, "ward2");
        openContactsTab();
        // Waits for the load to end rather than for rows, because the expected list is empty.
        waitFor(() -> !refreshing());
        assertEquals(Collections.emptyList(), rows());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.bg_img).getVisibility());

        // Contacts are added by device IMEI; the device ending in 1 belongs to 李桂兰.
        addContact(me, "867530000000001");
        pullToRefresh();
        waitFor(() -> rows().equals(Collections.singletonList("李桂兰")));
        assertEquals(View.GONE, tab.findViewById(R.id.bg_img).getVisibility());

        addContact(me, "867530000000002");
        // The local broadcast action_add_friend also triggers a reload.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action_add_friend"));
        waitFor(() -> rows().equals(BOTH));
    }

    @Test
    public void longPressDeleteRemovesFriendAndConversation() throws Exception {
        loginDoctor();
        openContactsTab();
        waitFor(() -> rows().equals(BOTH));
        // A message from ward1 creates the private conversation that the delete must remove.
        receive("ward1", InformationNotificationMessage.obtain("你好"));
        assertEquals(1, privateConversations());

        row(0).performLongClick();
        // The long-press dialog's first item starts the delete; idling runs its click so that the
        // confirm dialog appears.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> rows().equals(Collections.singletonList("王建国")));
        waitFor(() -> privateConversations() == 0);
        // The server then keeps only one contact for doctor1.
        assertEquals(1, ApiClient.getApiService().getContacts("doctor1").blockingFirst().size());
    }

    /** Rule: only refresh and remove-contact notices, and "你已经添加了…" information notices, reload the list. */
    @Test
    public void onlyContactNotificationsReload() throws Exception {
        String me = loginDoctor().getId();
        openContactsTab();
        waitFor(() -> rows().equals(BOTH));

        // The server drops ward1 first, so any reload would show the row gone.
        removeContact(me, "ward1");
        receive("ward1", InformationNotificationMessage.obtain("你好"));
        receive("ward1", InformationNotificationMessage.obtain(null));
        long end = System.currentTimeMillis() + 500; // time enough for a reload that should not come
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(BOTH, rows());

        // A refresh notice does reload, now without 李桂兰.
        receive("system", new RefreshNtfMessage());
        waitFor(() -> rows().equals(Collections.singletonList("王建国")));
        addContact(me, "867530000000001");
        receive("system", new RemoveContactNtfMessage());
        // After a remove-contact notice, the re-added 李桂兰 follows 王建国.
        waitFor(() -> rows().equals(Arrays.asList("王建国", "李桂兰")));
        removeContact(me, "ward2");
        // The information notice starting with 你已经添加了 reloads the list after ward2's removal.
        receive("system", InformationNotificationMessage.obtain("你已经添加了李桂兰"));
        waitFor(() -> rows().equals(Collections.singletonList("李桂兰")));
    }

    @Test
    public void scannedDeviceCodeOpensDetail() {
        loginDoctor();
        openContactsTab();
        menu(R.id.scan);
        Intent scan = nextStarted(main);
        // Builds the capture screen from the real scan intent; its content's first child is a text
        // field and its second a submit button.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("DEVICE:867530000000003");
        // Submitting sets the capture screen's result, which is then handed to main as the scan's
        // result.
        form.getChildAt(1).performClick();
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent detail = waitForStart();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the part after the prefix as IMEI, together with the server's person for
        // that device.
        assertEquals("867530000000003", detail.getStringExtra("IMEI"));
        assertEquals("赵秀英", detail.<PersonInfo>getParcelableExtra(PersonDetailActivity.personInfoExtra).getName());
    }

    /** Rule: a scan must read (DEVICE|DIVICE):<14 or more characters>; the lookup always asks for DEVICE:. */
    @Test
    public void scanFormatCheck() {
        loginDoctor();
        openContactsTab();
        // Each is rejected: no prefix, only 13 characters after the prefix, and a lowercase
        // prefix.
        for (String text : new String[]{"867530000000003", "DEVICE:8675300000000", "device:867530000000003"}) {
            scanned(text);
            waitFor(() -> "格式不匹配".equals(toast()));
            // Resetting the toasts lets the next wait see only the next scan's toast.
            ShadowToast.reset();
        }
        assertNull(nextStarted(main));
        // An unknown device shows the server's text.
        scanned("DEVICE:000000000000000");
        // An all-zero IMEI passes the format check, so the server's own refusal text is shown.
        waitFor(() -> "设备不存在".equals(toast()));
        assertNull(nextStarted(main));
        // The DIVICE prefix with spaces around it still opens the detail with the bare IMEI.
        scanned(" DIVICE:867530000000003 ");
        assertEquals("867530000000003", waitForStart().getStringExtra("IMEI"));
    }

    /** Opens the home screen (the camera allowed) and taps the 通讯录 tab. */
    private void openContactsTab() {
        // Camera permission is granted up front so that the scan menu item can start the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab bar is nsv's second child; the tab is found by its label, not by its position.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.nsv)).getChildAt(1);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            if ("通讯录".contentEquals(((TextView) tabBar.getChildAt(i)).getText())) {
                tabBar.getChildAt(i).performClick();
            }
        }
        // Idling lets the tab switch finish so that the ContactFragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // If no ContactFragment is found, tab keeps its earlier value.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactFragment) {
                tab = f.getView();
            }
        }
    }

    private List<String> rows() {
        return texts(tab.findViewById(R.id.rv_friends));
    }

    private View row(int index) {
        return ((RecyclerView) tab.findViewById(R.id.rv_friends)).getChildAt(index);
    }

    private boolean refreshing() {
        return ((SwipeRefreshLayout) tab.findViewById(R.id.swipeRefresh)).isRefreshing();
    }

    private void menu(int id) {
        ((Toolbar) tab.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Runs whatever the menu item posts before the test reads the started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pull to refresh: SwipeRefreshLayout calls its listener once the spinner's animation ends, and Robolectric
     * does not draw that animation, so the listener is called as the widget would.
     */
    private void pullToRefresh() {
        View swipe = tab.findViewById(R.id.swipeRefresh);
        // Reads the private field mListener by name, so this depends on the widget's internal
        // field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** The scanner, opened from the menu, reads the text. */
    private void scanned(String text) {
        menu(R.id.scan);
        Intent request = nextStarted(main);
        // Answers as the scanner would, with RESULT_OK and the text in the result extra.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent waitForStart() {
        // A one-element array lets the lambda store the first non-null intent it finds.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        return started[0];
    }

    /** utilcode's ToastUtils shows its text in a view of its own. */

    /** A message arriving over the IM, through the IM stand-in's test hook. */
    private static void receive(String from, MessageContent content) throws Exception {
        // Reflection reaches a declared static method of RongIMClient that returns the receive
        // listener; invoke gets null because no instance is needed.
        Method hook = RongIMClient.class.getDeclaredMethod("onReceiveMessageListener");
        hook.setAccessible(true);
        ((RongIMClient.OnReceiveMessageListener) hook.invoke(null))
                .onReceived(Message.obtain(from, Conversation.ConversationType.PRIVATE, content), 0);
    }

    private static int privateConversations() {
        int[] count = new int[1];
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                count[0] = list.size();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
        // Returns what onSuccess stored before getConversationList returned; if the callback has
        // not run, or onError ran, the count is 0.
        return count[0];
    }

    private static void addContact(String me, String imei) {
        ReqAddContact req = new ReqAddContact();
        // The contact is named by device IMEI, not by person id.
        req.setImei(imei);
        ApiClient.getApiService().addContact(me, req).blockingFirst();
    }

    private static void removeContact(String me, String friendId) {
        ApiClient.getApiService().removeContact(me, friendId).blockingFirst();
    }
}
