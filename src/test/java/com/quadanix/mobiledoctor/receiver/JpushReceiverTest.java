/*
 * Drives the push receiver by broadcasting JPush intents to the application, then checks which
 * activity, if any, the app starts next. The push helper sends one broadcast, idles the main
 * looper so the receiver runs, and pops the next started activity. Each call therefore consumes
 * its own intent, and later calls see only their own result. One test follows an opened health
 * alarm into the detail screen and its stored readings. The other checks payloads and actions that
 * lead either to the start screen or to nothing.
 */
package com.quadanix.mobiledoctor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.StartActivity;
import com.quadanix.mobiledoctor.ui.activity.health.HealthDetailActivity;
import com.quadanix.mobiledoctor.util.GreenDaoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

/** J21: an opened push notification leads to the alarm's detail or to the app. */
public class JpushReceiverTest extends JobTestBase {

    /**
     * A health-alarm payload: an action field plus params naming the ward and the reading type,
     * which the test expects to reach the detail screen as the quoted code BP.
     */
    private static final String ALARM = "{\"action\":\"quadanix.smallapple.action.healthalarm\","
            + "\"params\":{\"person\":\"ward1\",\"healthtype\":\"血压\"}}";

    private static Intent push(String action, String extras) {
        Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_TITLE, "健康告警");
        if (extras != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // Sent through the application, so any receiver registered for this action gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the queued onReceive before the next started activity is read; without it
        // the intent would not be there yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver started nothing.
        return nextStartedOfApp();
    }

    @Test
    public void openedHealthAlarmShowsTheWardsNewReadingsOfThatType() {
        loginDoctor();
        Intent detail = push(JPushInterface.ACTION_NOTIFICATION_OPENED, ALARM);
        assertEquals(HealthDetailActivity.class.getName(), detail.getComponent().getClassName());
        // data0 must be ALARM, data1 the ward as JSON carrying the id from params, and data2 the
        // reading type as a JSON string.
        assertEquals(Arrays.asList("ALARM", true, "\"BP\""), Arrays.asList(detail.getStringExtra("data0"),
                detail.getStringExtra("data1").contains("\"id\":\"ward1\""), detail.getStringExtra("data2")));

        HealthDetailActivity screen = start(HealthDetailActivity.class, detail);
        // The readings load off the main thread, so the test polls until the range text appears
        // and then expects four blood-pressure rows stored locally.
        waitFor(() -> "98.00~156.00 毫米汞柱".equals(((TextView) screen.findViewById(R.id.tv_value)).getText().toString()));
        assertEquals(4, GreenDaoManager.getHealthDaoSession().getHealthBPDao().count());
    }

    @Test
    public void otherPayloadsOpenTheAppAndNoneOrOtherActionsNothing() {
        String start = StartActivity.class.getName();
        assertEquals(start, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"action\":\"other\"}").getComponent().getClassName());
        // substring(1) drops the payload's opening brace, so a type field is spliced in as the
        // first field; a payload with a type field falls back to the start screen even though it
        // carries the alarm action.
        assertEquals(start, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"chat\"," + ALARM.substring(1)).getComponent().getClassName());
        // A missing extra, a non-JSON extra, and any action other than notification opened all
        // start nothing.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, null));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json"));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, ALARM));
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, ALARM));
        assertNull(push("some.other.action", ALARM));
    }
}
