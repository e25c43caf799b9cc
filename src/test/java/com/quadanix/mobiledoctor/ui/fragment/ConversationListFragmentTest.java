/*
 * Checks the chats tab of the main screen. It verifies the tab's title, the IM conversation list
 * hosted in the tab with only its system flag set, and the add-friend and scan toolbar actions,
 * where scanning first asks for the camera. It also checks that pausing and resuming the main
 * screen leaves only private conversations. Both tests log a doctor in first, drive the real
 * activity, and read state back through Robolectric shadows and the IM client.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.AddFriendActivity;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/** J8: the chats tab. */
public class ConversationListFragmentTest extends JobTestBase {

    @Test
    public void hostsTheImListAndOpensAddFriendAndScan() throws Exception {
        loginDoctor();
        MainActivity main = start(MainActivity.class, null);
        // The chats fragment is taken as the first fragment the main screen's manager holds, so
        // this lookup depends on that tab being added first.
        ConversationListFragment chats = (ConversationListFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals("聊天", ((TextView) chats.getView().findViewById(R.id.title)).getText().toString());
        // The IM list lives as a child fragment of the chats tab in the R.id.conversationlist
        // container, not in the activity's own manager.
        Fragment list = chats.getChildFragmentManager().findFragmentById(R.id.conversationlist);
        // mUri is not public on the list fragment, so it is read by reflection; its query flags
        // set which conversation types the list shows, and here only system is true.
        Field uri = list.getClass().getDeclaredField("mUri");
        uri.setAccessible(true);
        assertEquals("rong://com.quadanix.mobiledoctor/conversationlist?private=false&group=false&discussion=false&system=true",
                String.valueOf(uri.get(list)));

        Toolbar toolbar = chats.getView().findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // toolbar's overflow menu.
        toolbar.getMenu().performIdentifierAction(R.id.add_friend, 0);
        assertEquals(AddFriendActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(R.id.scan, 0);
        // Tapping scan must not start the scanner yet; it first requests the camera permission,
        // captured here from the shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric shows no permission dialog, so the grant is recorded on the shadow and the
        // result callback is then called by hand with the request's own code.
        shadowOf(main).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the granted result does the host start the scanner, and it does so for a
        // result.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // 256 is the request code the scanner was started with, which the host's result handling
        // receives back.
        assertEquals(256, scan.requestCode);
    }

    @Test
    public void resumeClearsEveryConversationButPrivateOnes() throws Exception {
        loginDoctor();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // onReceiveMessageListener is a static, non-public method returning the client's receive
        // listener; calling it by reflection lets the test feed messages in as if they had
        // arrived.
        Method hook = RongIMClient.class.getDeclaredMethod("onReceiveMessageListener");
        hook.setAccessible(true);
        RongIMClient.OnReceiveMessageListener im = (RongIMClient.OnReceiveMessageListener) hook.invoke(null);
        // One message per conversation type, all from the same sender id, so each type gets a
        // conversation before the resume.
        for (ConversationType type : ConversationType.values()) {
            im.onReceived(Message.obtain("ward1", type, InformationNotificationMessage.obtain("hi")), 0);
        }
        // The pause and resume together trigger the clearing that the test name describes.
        controller.pause().resume();
        // The condition already holds, so this call serves only to let waitFor's own processing
        // run before the list is queried.
        waitFor(() -> true);
        List<ConversationType> left = new ArrayList<>();
        // The query covers every conversation type, so any type that was not cleared would show up
        // in left.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The assertion right after the call relies on this callback having run by the
                // time getConversationList returns.
                conversations.forEach(c -> left.add(c.getConversationType()));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, ConversationType.values());
        assertEquals(Arrays.asList(ConversationType.PRIVATE), left);
    }
}
