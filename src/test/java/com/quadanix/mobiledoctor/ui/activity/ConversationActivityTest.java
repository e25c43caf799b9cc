package com.quadanix.mobiledoctor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J14: the conversation screen opened from its rong:// URI. */
public class ConversationActivityTest extends JobTestBase {

    @Test
    public void showsTitleAndCreatesSchedule() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.quadanix.mobiledoctor/conversation/private?targetId=ward1&title=李桂兰"));
        // Resolving through the package manager shows that an intent filter matches this URI,
        // rather than the test naming the class directly.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), info.activityInfo.name);
        ConversationActivity chat = start(ConversationActivity.class, intent);
        assertEquals("李桂兰", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        assertEquals("创建日程", ((TextView) chat.findViewById(R.id.btn_right)).getText().toString());
        // click idles the main looper, so the start is recorded before nextStarted reads it.
        click(chat, R.id.btn_right);
        assertEquals(ScheduleActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
    }
}
