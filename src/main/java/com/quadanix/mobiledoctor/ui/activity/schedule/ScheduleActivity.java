/*
 * Shows a month calendar of the signed-in doctor's schedule, with the selected day's entries
 * listed below it. Each page change clears the cached days, cancels the pending month request and
 * asks for the new month, whose entries are grouped by start day into schedulesByDate. Days in
 * that map get a dot in their calendar cell. Dots are set through delayed Handler messages that
 * re-post every 100 ms until the calendar view exists, and each message names a cell by its index
 * among the 42 cells starting at startDate. Tapping a day shows its cached list or fetches that
 * day, and list items can be opened for detail or deleted.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.codbking.calendar.CalendarLayout;
import com.codbking.calendar.CalendarView;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarUtil;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.adapter.AdapterViewHolder;
import com.quadanix.mobiledoctor.adapter.DeleteSwipeBaseAdapter;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.Schedule;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;
import com.quadanix.mobiledoctor.util.DateUtils;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.widget.CalendarDateView;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleActivity extends BaseActivity {

    @BindView(R.id.calendarDateView)
    CalendarDateView mCalendarDateView;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    TextView planText;
    @BindView(R.id.calendarlayout)
    CalendarLayout calendarlayout;
    /**
     * 86,400,000 ms, used only to turn a time difference into a cell index.
     */
    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    CalendarView calendarView;
    private BaseQuickAdapter scheduleAdapter;
    private Person person;
    /**
     * Year, month counted from 1, and day of the selected day, at indexes 0, 1 and 2.
     */
    private int[] selectedDate;
    /**
     * The last month request, kept so a page change can cancel it before its result lands in the
     * cleared maps.
     */
    private Disposable disposable;
    private int clickedPosition;
    private Date startDate;
    private Date endDate;
    private int selectedPosition;
    /**
     * Calendar page position; its start value is the midpoint that updateDateRange treats as the
     * current month.
     */
    private int pageIndex = Integer.MAX_VALUE / 2;
    private final int msgRefresh = 1;
    private final int msgFlag = 2;
    private int listRequestCode = 0;
    private int detailRequestCode = 1;
    /**
     * Days shown with a dot, as yyyy-MM-dd. After onMonthLoaded this is the key set of
     * schedulesByDate itself, so a day cached later is also re-flagged by refreshFlags, and
     * clearing either one empties both.
     */
    private Set<String> flaggedDates = new ArraySet<>();
    /**
     * Schedules per yyyy-MM-dd day, filled by month loads and single-day loads and read first when
     * a day is tapped.
     */
    Map<String, List<Schedule>> schedulesByDate = new HashMap<>();

    /**
     * Builds or reuses a day cell. The dot is always hidden here and shown later by msgFlag
     * messages, so a reused cell does not carry over the dot of the day it showed before.
     */
    private View createDayView(View convertView, ViewGroup parent, CalendarBean calendarDate) {
        Log.w(TAG, "initView: " + calendarDate.moth + "-" + calendarDate.day);
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, null);
        }

        TextView chinaTv = convertView.findViewById(R.id.chinaText);

        TextView tv = convertView.findViewById(R.id.text);
        tv.setText(calendarDate.day + "");
        // mothFlag 0 gets the first colour and any other value gets the second.
        tv.setTextColor(calendarDate.mothFlag == 0 ? 0xFF444444 : 0xABC2C4C6);

        chinaTv.setText(calendarDate.chinaDay);


        convertView.findViewById(R.id.flag).setVisibility(View.INVISIBLE);

        return convertView;
    }

    private BaseQuickAdapter createAdapter() {
        return new DeleteSwipeBaseAdapter<Schedule>(R.layout.item_schedule, null) {
            @Override
            protected void bindItem(AdapterViewHolder helper, Schedule item) {
                helper.setText(R.id.tv_time, DateUtils.formatDate(item.getStartTime(), "HH:mm") + "~" + DateUtils.formatDate(item.getEndTime(), "HH:mm"));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_type, item.getEventType().getContent());

            }
        };
    }

    /**
     * date comes in as yyyy-MM-dd and is reformatted with DateJsonAdapter.dateFormat for the
     * request. The result arrives in onSchedulesLoaded, with listOnly deciding how it is applied;
     * the method itself returns null.
     */
    private List<Schedule> loadSchedules(final boolean listOnly, final String date) {
        String dayTime = DateJsonAdapter.dateFormat.format(DateUtils.parseDate(date, "yyyy-MM-dd"));
        addDisposable(ApiClient.getApiService()
                .getScheduleByDay(person.getId(), dayTime)
                .compose(RxUtil.schedulerTransformer())
                .subscribe((List<Schedule> schedules) -> onSchedulesLoaded(listOnly, date, schedules), RxUtil::handleError));
        return null;
    }

    /**
     * Fetches on the io scheduler. An empty month is filtered out, so onMonthLoaded and its
     * msgRefresh pass only run when the month has entries. Grouping runs off the main thread, and
     * the merge into the cache runs on it.
     */
    private void requestMonthSchedules(String firstDay, String lastDay) {
        disposable = ApiClient.getApiService().getScheduleByMonth(person.getId(), firstDay, lastDay)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter((List<Schedule> schedules) -> hasItems(schedules))
                .map((List<Schedule> schedules) -> groupSchedulesByDate(schedules))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Map<String, List<Schedule>> schedules) -> onMonthLoaded(schedules), this::onMonthLoadError);
        addDisposable(disposable);
    }

    private Map<String, List<Schedule>> groupSchedulesByDate(List<Schedule> schedules) {
        Log.w(TAG, "paseData: " + Thread.currentThread());
        // Groups into a map of its own; onMonthLoaded adds it to schedulesByDate on the main thread.
        Map<String, List<Schedule>> groups = new HashMap<>();
        for (Schedule schedule : schedules) {
            String date = DateUtils.formatDate(schedule.getStartTime(), "yyyy-MM-dd");
            List<Schedule> daySchedules = groups.get(date);
            if (daySchedules == null) {
                daySchedules = new ArrayList<>();
                groups.put(date, daySchedules);
            }
            daySchedules.add(schedule);
        }
        return groups;
    }


    private void onMonthLoadError(Throwable throwable) throws Exception {
        Log.e(TAG, "getScheduleByMonth: ", throwable);
    }

    private void setFlagForDate(Date date, boolean show) {
        // Whole days from the first visible cell, rounded because startDate keeps the seconds of
        // now. Example: three days after startDate gives day 3.
        int day = (int) Math.round((double) (date.getTime() - this.startDate.getTime()) / ONE_DAY_MILLIS);
        setDayFlag(day, show);

    }

    private static boolean hasItems(List<Schedule> schedules) throws Exception {
        return !schedules.isEmpty();
    }

    /**
     * Sends a dot message for each flagged day; setDayFlag drops days that fall outside the
     * current 42 cells.
     */
    private void refreshFlags() {
        Log.w(TAG, "upFlag: ");
        for (String date : flaggedDates) {
            Log.w(TAG, "upFlag: " + date);
            setFlagForDate(DateUtils.parseDate(date, "yyyy-MM-dd"), true);
        }

    }

    /**
     * Cell indexes 0 to 41 cover the six weeks from startDate to endDate, and any other value is
     * ignored. The message reaches weakHandler after 100 ms, which applies it to the calendar
     * child with that index.
     */
    private void setDayFlag(int day, boolean show) {
        Log.w(TAG, "enabledFlag: " + day);
        if (day < 0 || day > 41) {
            return;
        }
        Message message = new Message();
        message.what = msgFlag;
        message.arg1 = day;
        message.obj = show;
        weakHandler.sendMessageDelayed(message, 100);
    }

    /**
     * position indexes the adapter's data list. The list and the dot change only after the server
     * confirms, in onScheduleDeleted.
     */
    private void deleteSchedule(int position) {
        Log.w(TAG, "deleteSchedules: " + position);
        LoadingDialog dialog = LoadingDialog.showDialog(ScheduleActivity.this);
        Schedule schedule = (Schedule) scheduleAdapter.getData().get(position);
        addDisposable(ApiClient.getApiService()
                .deleteSchedule(schedule.getId())
                .compose(RxUtil.schedulerTransformer())
                .doFinally(dialog::dismiss)
                .subscribe((okhttp3.ResponseBody body) -> onScheduleDeleted(position, body)
                        , this::onDeleteError));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    protected void initViews() {
        super.initViews();
        calendarlayout.type = CalendarLayout.TYPE_OPEN;

        toolbar.inflateMenu(R.menu.add);
        toolbar.setOnMenuItemClickListener(this::onAddMenuClick);
        View header = getLayoutInflater().inflate(R.layout.item_header_schedule, (ViewGroup) recyclerView.getParent(), false);
        planText = header.findViewById(R.id.tv_plan);

        scheduleAdapter = createAdapter();
        scheduleAdapter.addHeaderView(header);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(scheduleAdapter);
        mCalendarDateView.setAdapter(this::createDayView);
        mCalendarDateView.setOnItemClickListener(this::onDayItemClick);
        // A tap on a child with id delete removes that item. A plain tap remembers the position
        // and opens the detail screen with detailRequestCode, so on return onActivityResult
        // reloads only the shown list.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (view.getId() == R.id.delete) {
                    deleteSchedule(position);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                startActivityForResultWithData(detailRequestCode, ScheduleDetailsActivity.class, adapter.getData().get(position));
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mCalendarDateView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A new page cancels the pending request, so the old month cannot refill the cleared
            // maps, and then requests the new month.
            @Override
            public void onPageSelected(int position) {
                Log.w(TAG, "onPageSelected: " + position);
                pageIndex = position;
                calendarView = mCalendarDateView.getCalendarView();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                flaggedDates.clear();
                schedulesByDate.clear();
                loadCurrentMonth();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

        super.initData();

        person = Person.me();

        selectedDate = CalendarUtil.getYMD(new Date());
        titleView.setText(selectedDate[0] + "/" + selectedDate[1] + "/" + selectedDate[2]);
        planText.setText(String.format(getString(R.string.schedule_plan), titleView.getText()));

        weakHandler = new WeakContextHandler(new WeakReference<>(this)) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages still queued after the activity is gone are dropped.
                if (getContext().get() == null) return;
                switch (msg.what) {
                    // Until the calendar view is available, the refresh re-posts itself every 100
                    // ms; once it is, every flagged day is marked again.
                    case msgRefresh:
                        if (calendarView == null) {
                            Log.w(TAG, "handleMessage: aaa");
                            calendarView = mCalendarDateView.getCalendarView();
                            weakHandler.sendEmptyMessageDelayed(msgRefresh, 100);
                        } else {
                            Log.w(TAG, "handleMessage: bbb");
                            refreshFlags();
                        }
                        break;
                    // Same wait for the calendar view, re-posting a copy because the Looper
                    // recycles the message being handled once this call returns. arg1 is the cell
                    // index and obj says whether the dot shows.
                    case msgFlag: {
                        if (calendarView == null) {
                            calendarView = mCalendarDateView.getCalendarView();
                            Message message = new Message();
                            message.what = msgFlag;
                            message.arg1 = msg.arg1;
                            message.obj = msg.obj;
                            weakHandler.sendMessageDelayed(message, 100);
                        } else {
                            View child = calendarView.getChildAt(msg.arg1);
                            View flag = child.findViewById(R.id.flag);
                            flag.setVisibility(((boolean) msg.obj) ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                    break;
                }

            }
        };
        calendarView = mCalendarDateView.getCalendarView();
        loadCurrentMonth();
        loadSchedules(false, String.format("%d-%02d-%02d", selectedDate[0], selectedDate[1], selectedDate[2]));
    }

    /**
     * Recomputes the cell range from the page index, then requests the month held in selectedDate.
     * The range runs from day 1 of that month to 1 ms before day 1 of the next, so for month 3 it
     * ends at the last millisecond of month 3.
     */
    private void loadCurrentMonth() {
        weakHandler.removeMessages(msgRefresh);
        updateDateRange();
        int month = selectedDate[1];
        int year = selectedDate[0];
        Date monthStart = DateUtils.parseDate(String.format("%d-%02d-01", year, month), "yyyy-MM-dd");
        String firstDay = DateJsonAdapter.dateFormat.format(monthStart);
        Date monthEnd = DateUtils.parseDate(String.format("%d-%02d-01", year, month + 1), "yyyy-MM-dd");
        monthEnd.setTime(monthEnd.getTime() - 1);
        String lastDay = DateJsonAdapter.dateFormat.format(monthEnd);
        requestMonthSchedules(firstDay, lastDay);
    }

    /**
     * Opens the schedule list for the selected day with listRequestCode, so the return causes a
     * full reload that also sets the dot.
     */
    private boolean onAddMenuClick(MenuItem item) {
        String date = String.format("%d-%02d-%02d", selectedDate[0], selectedDate[1], selectedDate[2]);
        startActivityForResultWithData(listRequestCode, ScheduleListActivity.class, date);
        return false;
    }

    private void onDayItemClick(View itemView, int position, CalendarBean calendarDate) {
        Log.w(TAG, "onItemClick: " + position);

        titleView.setText(calendarDate.year + "/" + calendarDate.moth + "/" + calendarDate.day);
        planText.setText(String.format(getString(R.string.schedule_plan), titleView.getText()));

        selectedDate[0] = calendarDate.year;
        selectedDate[1] = calendarDate.moth;
        selectedDate[2] = calendarDate.day;
        selectedPosition = position;
        refreshDaySchedules(calendarDate);
    }

    /**
     * A cached non-empty list is shown at once. Otherwise the list is emptied and the day fetched,
     * and a non-empty result is then cached and flagged.
     */
    private void refreshDaySchedules(CalendarBean calendarDate) {
        String date = formatDate(calendarDate);
        if (schedulesByDate.get(date) != null && !schedulesByDate.get(date).isEmpty()) {
            scheduleAdapter.setNewData(schedulesByDate.get(date));
        } else {
            scheduleAdapter.setNewData(null);
            loadSchedules(false, date);
        }
    }

    private String formatDate(CalendarBean calendarDate) {
        return String.format("%d-%02d-%02d", calendarDate.year, calendarDate.moth, calendarDate.day);
    }

    private void onMonthLoaded(Map<String, List<Schedule>> schedules) throws Exception {
        // A day already loaded keeps its list, which the day list may be showing.
        for (String date : schedules.keySet()) {
            if (!schedulesByDate.containsKey(date)) schedulesByDate.put(date, schedules.get(date));
        }
        // flaggedDates now shares schedulesByDate's key set. The dot pass runs after 400 ms
        // through the re-posting msgRefresh path.
        flaggedDates = schedulesByDate.keySet();
        weakHandler.sendEmptyMessageDelayed(msgRefresh, 400);
    }

    /**
     * An empty result clears the list and leaves the cache and dot as they are. listOnly replaces
     * the shown items in place without touching the cache or dot, which is the path after
     * returning from details. Otherwise the day is flagged, cached and shown.
     */
    private void onSchedulesLoaded(boolean listOnly, String date, List<Schedule> schedules) throws Exception {
        if (schedules.isEmpty()) {
            scheduleAdapter.setNewData(null);
        } else if (listOnly) {
            scheduleAdapter.getData().clear();
            scheduleAdapter.addData(schedules);
        } else {
            setFlagForDate(DateUtils.parseDate(date, "yyyy-MM-dd"), true);
            schedulesByDate.put(date, schedules);
            scheduleAdapter.setNewData(schedules);
        }
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        Log.e(TAG, "deleteSchedules: ", throwable);
        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.net_fail));

    }

    private void onScheduleDeleted(int position, okhttp3.ResponseBody body) throws Exception {
        Log.w(TAG, "deleteSchedules: aas");
        // The item is removed from the adapter's data. When the last one is gone, the selected
        // day's dot is hidden.
        scheduleAdapter.getData().remove(position);
        scheduleAdapter.notifyDataSetChanged();
        if (scheduleAdapter.getData().isEmpty())
            setFlagForDate(DateUtils.parseDate(String.format("%d-%02d-%02d", selectedDate[0], selectedDate[1], selectedDate[2]), "yyyy-MM-dd"), false);
    }

    /**
     * The month is today's month shifted by the distance of pageIndex from the midpoint, so one
     * page to the right gives next month. Cell 0 is day 2 - firstWeekday, which the lenient
     * Calendar moves into the previous month when it is 0 or less. With firstWeekday 3, cell 0 is
     * two days before the 1st and the 1st sits at cell 2. endDate is 41 days later, the last of 42
     * cells. Hours and minutes are zeroed, but seconds and milliseconds stay from now.
     */
    private void updateDateRange() {
        int[] yearMonthDay = CalendarUtil.getYMD(new Date());
        int year = yearMonthDay[0];
        int month = yearMonthDay[1] + (pageIndex - Integer.MAX_VALUE / 2);
        Calendar calendar = Calendar.getInstance();
        int firstWeekday = CalendarUtil.getDayOfWeek(year, month, 1);
        calendar.set(year, month - 1, 2 - firstWeekday, 0, 0);
        startDate = calendar.getTime();
        calendar.set(year, month - 1, 43 - firstWeekday, 0, 0);
        endDate = calendar.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "onActivityResult: requestCode " + requestCode + " resultCode " + resultCode);
        loadSchedules(requestCode == detailRequestCode, String.format("%d-%02d-%02d", selectedDate[0], selectedDate[1], selectedDate[2]));
    }
}
