/*
 * Tests the schedule details form on both of its paths. A schedule without an id opens as a new
 * one, and one read from the server opens for editing. open hands the schedule in as Gson JSON
 * under data0. Each test then checks the result intent's data extra, the toast and what the server
 * stores for that day. The ward picker depends on the doctor's contacts, which load
 * asynchronously, so the tests wait for them before using the picker.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.at;
import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.dayFrom;
import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.dayOnServer;
import static com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivityTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.Schedule;
import com.quadanix.mobiledoctor.http.ApiClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** J25 and its new/existing branch. */
public class ScheduleDetailsActivityTest extends JobTestBase {

    @Test
    public void newScheduleWithTypeAndWardIsPostedAndHandedBack() throws Exception {
        Person me = loginDoctor();
        Calendar day = dayFrom(0);
        // A slot with only start and end times and no id opens as a new schedule under the add
        // title.
        Schedule slot = new Schedule();
        slot.setStartTime(at(day, 7));
        slot.setEndTime(at(day, 8));
        ScheduleDetailsActivity details = open(slot);
        assertEquals("添加日程", text(details, R.id.title));
        // Saving with empty content is refused with a toast before anything is sent.
        click(details, R.id.btn_right);
        assertEquals("请输入日程内容", ShadowToast.getTextOfLatestToast());

        click(details, R.id.ll_type);
        // Picks tv_B in the type popup; the type stored on the server is checked later as MENZHEN.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_B).performClick();
        assertEquals("门诊预约", text(details, R.id.tv_type));
        // A tap before the contacts have loaded opens no picker, so the tap is repeated until a
        // dialog shows.
        waitFor(() -> {
            click(details, R.id.ll_unGuardian);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = (NumberPicker) shadowOf(picker).getView();
        // Index 1 is 王建国, whose id, ward2, is checked on the server below.
        assertEquals("[李桂兰, 王建国]", java.util.Arrays.toString(wheel.getDisplayedValues()));
        wheel.setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, so the chosen name reaches the form.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王建国", text(details, R.id.tv_unGuardian));

        type(details, R.id.tv_content, "门诊复查");
        click(details, R.id.btn_right);
        // The screen finishes only after the save succeeds.
        waitFor(details::isFinishing);
        assertEquals("添加日程成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        Schedule back = shadowOf(details).getResultIntent().getParcelableExtra("data");
        assertEquals("门诊复查", back.getTitle());
        List<Schedule> stored = dayOnServer(me, day);
        assertEquals(1, stored.size());
        assertEquals("门诊复查", stored.get(0).getTitle());
        assertEquals(Schedule.Type.MENZHEN, stored.get(0).getEventType());
        assertEquals("ward2", stored.get(0).getUnGuardian());
        // The start time set on the slot is stored unchanged.
        assertEquals(at(day, 7), stored.get(0).getStartTime());
    }

    /** A schedule with an id is shown as stored, saved with PUT and handed back as the server keeps it. */
    @Test
    public void existingScheduleIsShownAndUpdatedInPlace() throws Exception {
        Person me = loginDoctor();
        Calendar day = dayFrom(0);
        seed(me, at(day, 10), "查房");
        // The copy read back from the server carries an id, which selects the edit path.
        Schedule existing = dayOnServer(me, day).get(0);
        // seed sets no ward, so ward1 found on the server afterwards was sent by the form.
        existing.setUnGuardian("ward1");
        ScheduleDetailsActivity details = open(existing);
        assertEquals("日程详情", text(details, R.id.title));
        assertEquals("查房", text(details, R.id.tv_content));
        assertEquals("巡诊预约", text(details, R.id.tv_type));
        // The name appears only once the contacts have loaded and ward1 is matched to them.
        waitFor(() -> "李桂兰".equals(text(details, R.id.tv_unGuardian)));

        type(details, R.id.tv_content, "查房改期");
        click(details, R.id.btn_right);
        waitFor(details::isFinishing);
        assertEquals("编辑日程成功", ShadowToast.getTextOfLatestToast());
        Schedule back = shadowOf(details).getResultIntent().getParcelableExtra("data");
        // The same id and a single stored schedule show the entry was updated rather than added.
        assertEquals(existing.getId(), back.getId());
        assertEquals("查房改期", back.getTitle());
        List<Schedule> stored = dayOnServer(me, day);
        assertEquals(1, stored.size());
        assertEquals("查房改期", stored.get(0).getTitle());
        assertEquals("ward1", stored.get(0).getUnGuardian());
    }

    @Test
    public void wardPickerSaysSoWhenThereAreNoWards() {
        Person me = loginDoctor();
        // Removes both wards, leaving the doctor with no contacts.
        for (String ward : new String[]{"ward1", "ward2"}) {
            ApiClient.getApiService().removeContact(me.getId(), ward).blockingFirst().close();
        }
        Schedule slot = new Schedule();
        slot.setStartTime(new Date());
        slot.setEndTime(new Date());
        ScheduleDetailsActivity details = open(slot);
        // Waits a wall-clock second so that the empty contact list has loaded before the tap.
        long loaded = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > loaded);
        click(details, R.id.ll_unGuardian);
        assertEquals("没有被监护人", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    private static ScheduleDetailsActivity open(Schedule schedule) {
        // The form reads its schedule from data0 as Gson JSON.
        return start(ScheduleDetailsActivity.class, new Intent().putExtra("data0", new Gson().toJson(schedule)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
