package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.health.HealthListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J13 person detail: a ward not yet a friend is added; a friend offers chat and health data. */
public class PersonDetailActivityTest extends JobTestBase {

    @Test
    public void notAFriendIsAddedAndGetsHealthData() {
        String me = loginDoctor().getId();
        // Looks the ward up with a DEVICE: prefix on the number, giving the screen the same kind
        // of PersonInfo the add flow passes.
        PersonInfo ward = ApiClient.getApiService().searchPersonByIdentifier("DEVICE:867530000000003").blockingFirst();
        List<String> added = new ArrayList<>();
        // The base clears the local broadcast manager before each test, so only this test's
        // receiver hears the add.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Collects each broadcast person id; the test expects exactly one.
                        added.add(intent.getStringExtra("extra_person_id"));
                    }
                }, new IntentFilter("action_add_friend"));
        PersonDetailActivity detail = start(PersonDetailActivity.class, new Intent()
                .putExtra(PersonDetailActivity.personInfoExtra, ward).putExtra("IMEI", "867530000000003"));
        assertEquals("赵秀英", text(detail, R.id.name));
        assertEquals("添加好友", text(detail, R.id.send_msg));
        // The health button stays hidden until the ward is a friend.
        assertEquals(View.GONE, detail.findViewById(R.id.health_data).getVisibility());

        click(detail, R.id.send_msg);
        waitFor(() -> "添加成功".equals(toast()));
        assertEquals("在线诊疗", text(detail, R.id.send_msg));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.health_data).getVisibility());
        // The broadcast carries the id the backend gives the new friend.
        assertEquals(Collections.singletonList("ward3"), added);
        // The add reached the backend: the doctor now has three contacts.
        assertEquals(3, ApiClient.getApiService().getContacts(me).blockingFirst().size());
    }

    @Test
    public void friendOpensChatAndHealthData() {
        String me = loginDoctor().getId();
        // The first contact is already a friend, so the screen opens in its friend state with no
        // add step.
        PersonInfo ward = ApiClient.getApiService().getContacts(me).blockingFirst().get(0);
        PersonDetailActivity detail = start(PersonDetailActivity.class, new Intent()
                .putExtra(PersonDetailActivity.personInfoExtra, ward));
        assertEquals("李桂兰", text(detail, R.id.name));
        assertEquals("在线诊疗", text(detail, R.id.send_msg));

        click(detail, R.id.health_data);
        Intent health = nextStarted(detail);
        assertEquals(HealthListActivity.class.getName(), health.getComponent().getClassName());
        // The health list gets the ward as JSON in data0.
        assertTrue(health.getStringExtra("data0").contains("\"id\":\"ward1\""));

        click(detail, R.id.send_msg);
        Intent chat = nextStarted(detail);
        // The chat intent carries a URI rather than a class, so its target is found through the
        // package manager.
        assertEquals(ConversationActivity.class.getName(),
                detail.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        Uri uri = chat.getData();
        assertEquals("ward1", uri.getQueryParameter("targetId"));
        assertEquals("李桂兰", uri.getQueryParameter("title"));
        // Opening the chat also finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    private static String text(PersonDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** utilcode's ToastUtils shows its text in a view of its own. */
}
