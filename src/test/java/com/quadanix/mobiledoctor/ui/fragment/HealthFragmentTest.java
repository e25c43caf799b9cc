/*
 * Checks the alarm records tab. For a chosen period it should list one row per ward with the
 * ward's name, the time of its newest alarm and its alarm count, or a single empty-view row.
 * Tapping a row opens that ward's health overview. Expected rows are rebuilt from the same API the
 * app reads, fetching every data type's abnormal records per ward and filtering from the period's
 * start, so the checks follow whatever the test server holds. openTab must run before rows or
 * choose, because it sets the main and tab fields they read.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthAlarm;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.health.HealthListActivity;
import com.quadanix.mobiledoctor.widget.NavigationScrollView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J16: the alarm records tab lists a row per ward for the chosen period. */
public class HealthFragmentTest extends JobTestBase {

    private MainActivity main;
    private View tab;

    /**
     * The health tab is the third child of the navigation bar's second child; after the click its
     * fragment is the third one held by the manager.
     */
    private void openTab() {
        main = start(MainActivity.class, null);
        NavigationScrollView nsv = main.findViewById(R.id.nsv);
        ((ViewGroup) nsv.getChildAt(1)).getChildAt(2).performClick();
        tab = main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    /**
     * Only children attached to the list are read, so a row scrolled out of view would be missing
     * from the result.
     */
    private List<List<String>> rows() {
        RecyclerView list = tab.findViewById(R.id.rcy_pupillus);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /**
     * The period items (today, week, month) live on the tab's toolbar menu and reload the list
     * when fired.
     */
    private void choose(int menuId) {
        ((Toolbar) tab.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuId, 0);
    }

    /** The rows the server's alarms since the given local time should give: name, newest alarm, count. */
    private List<List<String>> expected(Calendar since) {
        List<List<String>> rows = new ArrayList<>();
        long newest = 0;
        // Each pair is a ward id used for the API call and the display name expected in the row.
        for (String[] ward : new String[][]{{"ward1", "李桂兰"}, {"ward2", "王建国"}}) {
            List<Date> times = new ArrayList<>();
            for (HealthDataType type : HealthDataType.values()) {
                for (HealthAlarm a : ApiClient.getApiService().getPersonAbnormalHealthData(ward[0], type.name()).blockingFirst()) {
                    // An alarm is kept unless it is before since, so one stamped exactly at the
                    // period start still counts.
                    if (!a.getmTime().before(since.getTime())) times.add(a.getmTime());
                }
            }
            // A ward with no alarm in the period gives no row at all, not a row with a zero count.
            if (times.isEmpty()) continue;
            Date last = times.stream().max(Date::compareTo).get();
            // The time is formatted to the minute in the default locale and time zone, and the
            // count is the number of kept alarms as text.
            List<String> row = Arrays.asList(ward[1], new SimpleDateFormat("yyyy-MM-dd HH:mm").format(last), "" + times.size());
            // Example: the first ward always goes in at index 0, since newest is still 0. If the
            // second ward's newest alarm is later, it is inserted at 0 in front; otherwise it is
            // appended at index 1. With two wards, the ward with the latest alarm comes first.
            rows.add(last.getTime() > newest ? 0 : rows.size(), row);
            newest = Math.max(newest, last.getTime());
        }
        return rows;
    }

    /**
     * Returns today at 00:00:00.000, then sets field to value when field is not 0. Example:
     * (DAY_OF_MONTH, 1) gives midnight on this month's first day. Locale.US makes weeks start on
     * Sunday, so (DAY_OF_WEEK, SUNDAY) gives the Sunday on or before today.
     */
    private static Calendar midnight(int field, int value) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field != 0) c.set(field, value);
        return c;
    }

    @Test
    public void weekListsWardsWithNewestAlarmAndCountThenOpensOverview() {
        loginDoctor();
        openTab();
        List<List<String>> week = expected(midnight(Calendar.DAY_OF_WEEK, Calendar.SUNDAY));
        // The test data must put the first ward first, so the later tap on child 1 lands on the
        // second ward.
        assertEquals(Arrays.asList("李桂兰", "王建国"), Arrays.asList(week.get(0).get(0), week.get(1).get(0)));
        // The list fills after an asynchronous load, so the rows are polled until they match the
        // expected ones.
        waitFor(() -> rows().equals(week));

        ((RecyclerView) tab.findViewById(R.id.rcy_pupillus)).getChildAt(1).performClick();
        Intent next = nextStarted(main);
        assertEquals(HealthListActivity.class.getName(), next.getComponent().getClassName());
        // The opened screen gets the ward as JSON text in data0, checked here by its quoted name.
        assertTrue(next.getStringExtra("data0").contains("\"王建国\""));
    }

    @Test
    public void periodsStartTodayOnSundayOrOnTheFirst() {
        loginDoctor();
        openTab();
        // The first load must finish before a period is chosen, or it could land after the chosen
        // period's load and overwrite it.
        waitFor(() -> !rows().isEmpty());
        for (Object[] period : new Object[][]{{R.id.today, midnight(0, 0)},
                {R.id.month, midnight(Calendar.DAY_OF_MONTH, 1)}, {R.id.week, midnight(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)}}) {
            // want is computed before the menu click, so the lambda compares against that period's
            // rows only.
            List<List<String>> want = expected((Calendar) period[1]);
            choose((Integer) period[0]);
            waitFor(() -> rows().equals(want));
        }
    }

    /** A reload fills a new list: the one the list view shows changes only when it is replaced. */
    @Test
    public void reloadLeavesTheShownListAlone() {
        String doctor = loginDoctor().getId();
        openTab();
        waitFor(() -> rows().size() == 2);
        // This is the adapter's current data list, kept by reference across the reload.
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) tab.findViewById(R.id.rcy_pupillus)).getAdapter()).getData();
        ApiClient.getApiService().removeContact(doctor, "ward2").blockingFirst();
        choose(R.id.week);
        waitFor(() -> rows().size() == 1);
        // The old list still holds two rows while the view shows one, so the reload put in a new
        // list and did not change the old one in place.
        assertEquals(2, shown.size());
    }

    @Test
    public void noAlarmsShowsTheEmptyView() {
        String doctor = loginDoctor().getId();
        ApiClient.getApiService().removeContact(doctor, "ward1").blockingFirst();
        ApiClient.getApiService().removeContact(doctor, "ward2").blockingFirst();
        openTab();
        // With both contacts removed, the list shows one row whose only text is the empty-view
        // message.
        waitFor(() -> rows().equals(Arrays.asList(Arrays.asList("暂无数据"))));
    }
}
