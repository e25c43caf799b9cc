/*
 * Tests the day list of hourly slots for a date passed in as a quoted string. Seeded schedules
 * fill the slot of their start hour, and tapping an empty slot opens the details form, whose
 * result is handed back to the list. Deleting a schedule frees its slot. The tall-screen qualifier
 * lets all twelve rows be laid out, so rows(list).getChildAt(i) is slot i. slot reads a row's
 * texts without its trailing menu label.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.at;
import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.dayFrom;
import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.dayOnServer;
import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.Schedule;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** J24 and slot merging by start hour. */
@Config(qualifiers = "h2000dp")
public class ScheduleListActivityTest extends JobTestBase {

    @Test
    public void slotsShowTheDayCreateThroughDetailsAndDeleteFreesTheSlot() throws Exception {
        Person me = loginDoctor();
        Calendar day = dayFrom(0);
        seed(me, at(day, 9), "查房");
        ScheduleListActivity list = open(day);
        // Slots run from 06:00 to 17:00, with index equal to the start hour minus 6: 09:00 is slot
        // 3 and 17:00 is slot 11.
        waitFor(() -> slot(list, 3).contains("查房"));
        assertEquals("[06:00-07:00]", slot(list, 0));
        assertEquals("[09:00-10:00, 查房, 巡诊预约]", slot(list, 3));
        assertEquals("[17:00-18:00]", slot(list, 11));

        // Tapping the empty first slot opens the details form for 06:00.
        rows(list).getChildAt(0).performClick();
        Intent toDetails = nextStarted(list);
        ScheduleDetailsActivity details = start(ScheduleDetailsActivity.class, toDetails);
        type(details, R.id.tv_content, "晨会");
        click(details, R.id.btn_right);
        waitFor(details::isFinishing);
        // Hands the finished form's result code and intent to the list as its activity result.
        shadowOf(list).receiveResult(toDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        waitFor(() -> slot(list, 0).contains("晨会"));
        assertEquals("[06:00-07:00, 晨会, 巡诊预约]", slot(list, 0));

        // Counting toasts before the delete lets the test check that deleting shows none.
        int toasts = ShadowToast.shownToastCount();
        rows(list).getChildAt(3).findViewById(R.id.delete).performClick();
        waitFor(() -> slot(list, 3).equals("[09:00-10:00]"));
        List<Schedule> left = dayOnServer(me, day);
        assertEquals(1, left.size());
        assertEquals("晨会", left.get(0).getTitle());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** A schedule takes the slot of its start hour; of two in one hour the later one stays. */
    @Test
    public void schedulesTakeTheSlotOfTheirStartHour() throws Exception {
        Person me = loginDoctor();
        Calendar day = dayFrom(3);
        seed(me, at(day, 6), "早");
        // Both of these start in the 08:00 hour and so share slot 2; only the later one, at 08:30,
        // is shown.
        seed(me, new Date(at(day, 8).getTime() + 15 * 60000L), "一");
        seed(me, new Date(at(day, 8).getTime() + 30 * 60000L), "二");
        // A 17:45 start still lands in the last slot, which then shows 17:45-18:45, taken from the
        // schedule's own times.
        seed(me, new Date(at(day, 17).getTime() + 45 * 60000L), "晚");
        ScheduleListActivity list = open(day);
        waitFor(() -> slot(list, 11).contains("晚"));
        assertEquals(12, rows(list).getAdapter().getItemCount());
        assertEquals("[06:00-07:00, 早, 巡诊预约]", slot(list, 0));
        // Slot 1 has no schedule and keeps its default hour range.
        assertEquals("[07:00-08:00]", slot(list, 1));
        assertEquals("[08:30-09:30, 二, 巡诊预约]", slot(list, 2));
        assertEquals("[17:45-18:45, 晚, 巡诊预约]", slot(list, 11));
    }

    private static ScheduleListActivity open(Calendar day) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The date goes in data0 wrapped in double quotes, as a JSON string.
        return start(ScheduleListActivity.class, new Intent().putExtra("data0", "\"" + date + "\""));
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recyclerview);
    }

    /** The texts of a slot row, without the swipe menu's 删除 after them. */
    private static String slot(Activity list, int index) {
        List<String> texts = texts(rows(list).getChildAt(index));
        // Drops the last text, the swipe menu's label.
        return texts.subList(0, texts.size() - 1).toString();
    }
}
