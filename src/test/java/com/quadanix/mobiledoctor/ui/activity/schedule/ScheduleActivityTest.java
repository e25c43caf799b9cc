/*
 * Checks the schedule calendar screen against schedules seeded on the test server. The tests cover
 * the month grid's flags, the selected day's list, deleting from that list, and the screens opened
 * from a row and from the toolbar. They also cover a failed day load and a later month whose 1st
 * falls on a Sunday. The static helpers build midnight-based Calendars, post one-hour schedules
 * and read a day back from the server; the details and list tests import them as well. cellOf maps
 * a date to its index in the Sunday-first grid, and settle advances the main looper's clock while
 * it polls, so delayed UI updates arrive.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.codbking.calendar.CalendarView;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.Schedule;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J23 and the month's date range. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleActivityTest extends JobTestBase {

    @Test
    public void calendarShowsFlagsAndDayListsDeletesAndOpensScreens() throws Exception {
        Person me = loginDoctor();
        Calendar today = dayFrom(0);
        Calendar tomorrow = dayFrom(1);
        seed(me, at(today, 9), "查房");
        seed(me, at(tomorrow, 14), "门诊");
        ScheduleActivity activity = start(ScheduleActivity.class, new Intent());
        CalendarView grid = activity.mCalendarDateView.getCalendarView();
        // Six weeks of seven days.
        assertEquals(42, grid.getChildCount());
        List<String> cellTexts = texts(grid.getChildAt(cellOf(today, today)));
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), cellTexts.get(0));
        // Only the character set of the second cell text is checked, not which day name it is.
        assertTrue(cellTexts.get(1).matches("[初十廿三二][一二三四五六七八九十]"));
        // Today's list then has two children, and child 1 is the 09:00 schedule.
        settle(() -> flagShown(grid, cellOf(today, today)) && activity.recyclerView.getChildCount() == 2);
        assertEquals("[09:00~10:00, 查房, 巡诊预约]", texts(activity.recyclerView.getChildAt(1)).subList(0, 3).toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Deleting today's only schedule leaves the list one child, clears today's flag and must
        // show no toast.
        activity.recyclerView.getChildAt(1).findViewById(R.id.delete).performClick();
        settle(() -> activity.recyclerView.getChildCount() == 1 && !flagShown(grid, cellOf(today, today)));
        assertTrue(dayOnServer(me, today).isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());

        // cellOf counts from this month's grid start, so it finds tomorrow even when tomorrow
        // falls among the next month's trailing cells.
        grid.getChildAt(cellOf(today, tomorrow)).performClick();
        settle(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals("[14:00~15:00, 门诊, 巡诊预约]", texts(activity.recyclerView.getChildAt(1)).subList(0, 3).toString());
        activity.recyclerView.getChildAt(1).performClick();
        Intent details = nextStarted(activity);
        assertEquals(ScheduleDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the tapped schedule as JSON in data0.
        assertTrue(details.getStringExtra("data0").contains("门诊"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The add item opens the day list for the selected day, which is passed in data0 as a
        // quoted date string.
        toolbar.getMenu().performIdentifierAction(R.id.add, 0);
        Intent list = nextStarted(activity);
        assertEquals(ScheduleListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("\"" + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + "\"", list.getStringExtra("data0"));
    }

    /** A day list that cannot load shows the network error. */
    @Test
    public void dayThatCannotLoadShowsTheNetworkError() {
        loginDoctor();
        // With the server stopped before the screen starts, the first day request fails.
        server.stop();
        ScheduleActivity activity = start(ScheduleActivity.class, new Intent());
        waitForToast(activity.getString(R.string.net_fail));
    }

    /**
     * A page asks for its month's first to last day; flags land on the cells of those days, also
     * when the 1st is a Sunday and so the grid's first cell. The next month's days shown after it
     * stay unflagged.
     */
    @Test
    public void pagedMonthFlagsOnlyItsOwnDays() throws Exception {
        Person me = loginDoctor();
        Calendar first = dayFrom(0);
        first.set(Calendar.DAY_OF_MONTH, 1);
        int pages = 0;
        // Steps forward from this month's 1st until some month's 1st is a Sunday, counting the
        // pages to move the pager.
        do {
            first.add(Calendar.MONTH, 1);
            pages++;
        } while (first.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        // last is that month's final day, and after is the next month's 1st, the first trailing
        // cell shown after it.
        Calendar last = (Calendar) first.clone();
        last.add(Calendar.MONTH, 1);
        last.add(Calendar.DAY_OF_MONTH, -1);
        Calendar after = (Calendar) last.clone();
        after.add(Calendar.DAY_OF_MONTH, 1);
        for (Calendar day : new Calendar[]{first, last, after}) {
            seed(me, at(day, 8), "巡诊");
        }
        ScheduleActivity activity = start(ScheduleActivity.class, new Intent());
        // Moves the pager forward by the counted months.
        activity.mCalendarDateView.setCurrentItem(activity.mCalendarDateView.getCurrentItem() + pages);
        // The title reads year/month/1, with the month unpadded.
        assertEquals(first.get(Calendar.YEAR) + "/" + (first.get(Calendar.MONTH) + 1) + "/1",
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
        CalendarView grid = activity.mCalendarDateView.getCalendarView();
        // With the 1st on a Sunday, the first day sits in cell 0.
        settle(() -> flagShown(grid, 0) && flagShown(grid, cellOf(first, last)));
        // One more second, so that any late flag would appear before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Integer> flagged = new ArrayList<>();
        // Collects every flagged cell; after's cell directly follows last's and must not be among
        // them.
        for (int i = 0; i < 42; i++) {
            if (flagShown(grid, i)) flagged.add(i);
        }
        assertEquals(Arrays.asList(0, cellOf(first, last)), flagged);
    }

    private static boolean flagShown(CalendarView grid, int cell) {
        return grid.getChildAt(cell).findViewById(R.id.flag).getVisibility() == View.VISIBLE;
    }

    /** Index of day in the grid of month's page: the grid starts on the Sunday on or before the 1st. */
    private static int cellOf(Calendar month, Calendar day) {
        // Adding Calendar.SUNDAY minus the weekday steps back to the Sunday on or before the 1st:
        // a 1st on Wednesday (4) moves back 3 days.
        Calendar start = (Calendar) month.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK));
        // Dividing by a day's milliseconds and rounding keeps the index right across a
        // daylight-saving day of 23 or 25 hours.
        return (int) Math.round((day.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
    }

    static Calendar dayFrom(int days) {
        Calendar c = Calendar.getInstance();
        // The time fields are zeroed before adding, so every result is a midnight; negative days
        // go back.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    static Date at(Calendar day, int hour) {
        // Works on a copy so the caller's day is not changed.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }

    static void seed(Person me, Date start, String title) throws Exception {
        Schedule s = new Schedule();
        s.setStartTime(start);
        // Every seeded schedule lasts exactly one hour.
        s.setEndTime(new Date(start.getTime() + 3600000L));
        s.setTitle(title);
        s.setEventType(Schedule.Type.XUNZHEN);
        s.setPerson(me.getId());
        // Blocks until the server has saved the schedule, then closes the returned response.
        ApiClient.getApiService().saveSchedule(s).blockingFirst().close();
    }

    static List<Schedule> dayOnServer(Person me, Calendar day) {
        // Asks for the day in DateJsonAdapter's date format.
        return ApiClient.getApiService().getScheduleByDay(me.getId(), DateJsonAdapter.dateFormat.format(day.getTime())).blockingFirst();
    }

    /** Like waitFor, but lets the main looper's clock run so delayed messages arrive. */
    static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
