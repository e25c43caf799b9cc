/*
 * Shows alarm records for the signed-in person's contacts, one row per person with the time of
 * their first alarm and the alarm count for the chosen range of day, week or month. initData reads
 * the person id and loads the week, the toolbar menu changes the range and reloads,
 * pull-to-refresh and becoming visible after a contact change reload with the current range. Each
 * load runs one RxJava chain on the io scheduler that reads, defaults, parses and turns the
 * response into AlarmItem rows, then switches to the main thread to show them and stop the refresh
 * spinner. Tapping a row opens HealthListActivity for that row's person.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.health.HealthListActivity;
import com.quadanix.mobiledoctor.ui.fragment.base.BaseFragment;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;
import com.quadanix.mobiledoctor.util.DateUtils;
import com.quadanix.mobiledoctor.util.UriUtil;
import com.quadanix.mobiledoctor.util.gson.GsonHelper;
import com.quadanix.mobiledoctor.widget.SwipeRefreshView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.widget.AsyncImageView;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthFragment extends BaseFragment {
  @BindView(R.id.rcy_pupillus)
  RecyclerView rcyPupillus;
  @BindView(R.id.srl_pupillus)
  SwipeRefreshView srlPupillus;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.toolbar) Toolbar toolbar;

  /**
   * Inflated in initView and handed to the adapter by showAlarms when a load yields no rows.
   */
  View emptyView;
  private List<PersonInfo> persons;
  private BaseQuickAdapter adapter;
  /**
   * Set once in initData from Person.me() and sent as the first argument of every alarm request,
   * so it must be set before the first loadAlarms call.
   */
  private String personId;

  /**
   * The range last picked from the menu; onRefresh and the visibility reload reuse it. It starts
   * as "week", the same range initData loads first.
   */
  private String period = "week";

  /**
   * Returns "" when the body cannot be read. defaultIfEmpty, later in the chain, turns that into an
   * empty payload.
   */
  private static String readBody(final ResponseBody body) throws Exception {
    String jsonString = "";
    try {
      jsonString = body.string();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return jsonString;
  }

  /**
   * Expects "sortedPersonObj" (person JSON objects) and "responseObj" (alarm arrays keyed by
   * person id). Rows follow the order of sortedPersonObj. A JSONException or ParseException ends
   * the loop, and the rows built so far are returned. Every load fills a new list, so the list the
   * adapter shows changes only on the main thread.
   */
  private List loadAlarmList(final JSONObject jsonObj) throws Exception {
    List<AlarmItem> alarmItems = new ArrayList<>();
    try {
      Log.w(TAG, "getAlarmNum: bb " + jsonObj.toString());

      JSONObject alarmsByPersonId = jsonObj.optJSONObject("responseObj");
      JSONArray sortedPersons  = jsonObj.optJSONArray("sortedPersonObj");
      for (int i = 0;i < sortedPersons.length(); i++) {
        PersonInfo personInfo = GsonHelper.getGson().fromJson(sortedPersons.optString(i), PersonInfo.class);
        if (personInfo != null) {
          String id = personInfo.getId();
          JSONArray alarms = alarmsByPersonId.optJSONArray(id);

          AlarmItem alarmItem = new AlarmItem();
          // Only the first alarm of each person's array supplies the shown time; the array length
          // supplies the count, so three alarms give the count "3".
          JSONObject firstAlarm = alarms.getJSONObject(0);
          String time = firstAlarm.optString("createdAt");
          // createdAt is parsed with the same DateJsonAdapter format used to send rangeStart, then
          // shown to the minute.
          alarmItem.time = DateUtils.formatDate(DateJsonAdapter.dateFormat.parse(time), "yyyy-MM-dd HH:mm");
          alarmItem.count = "" + alarms.length();
          alarmItem.person = personInfo;
          alarmItems.add(alarmItem);

          Log.w(TAG, "getAlarmNum:  index " + id + " time " + alarmItem.time
                  +" num " + alarms.length());
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return alarmItems;
  }

  private void stopRefresh() throws Exception {
    srlPupillus.setRefreshing(false);
  }

  /**
   * One list row: the formatted time, the count as text, and the person that a tap passes on to
   * HealthListActivity.
   */
  private class AlarmItem {
    String time;
    String count;
    PersonInfo person;
  }

  /**
   * "rangeStart" is the earliest instant of the range, sent with the period. Day: today's
   * midnight. Week: DAY_OF_WEEK is 1 on Sunday, so on Wednesday (4) it is midnight minus 3 days,
   * the Sunday. Month: on the 15th it is midnight minus 14 days, the 1st. Any other period leaves
   * it at now.
   */
  private void loadAlarms(final String period) {
    Date startOfToday = new Date(DateUtils.getStartOfDay(new Date()));
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(startOfToday);
    // Starts at the current instant, which is what remains for a period other than the three cases
    // below.
    Date rangeStart = new Date();
    switch (period) {
      case "day":
        rangeStart = startOfToday;
        break;
      case "week":
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        rangeStart = new Date(startOfToday.getTime() - 86400000L * (dayOfWeek - 1));
        break;
      case "month":
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The long literal keeps the product in long arithmetic: on the 31st it is 86400000 × 30 =
        // 2,592,000,000, above the int maximum of 2,147,483,647.
        rangeStart = new Date(startOfToday.getTime() - 86400000L * (dayOfMonth - 1));
        break;
    }
    String datetime = DateJsonAdapter.dateFormat.format(rangeStart);
    // Order matters. readBody may yield "", defaultIfEmpty replaces null or "" with an empty
    // payload, parseJsonObject may yield null, and isNotNull checks for that null before
    // loadAlarmList runs.
    addSubscription(
      ApiClient.getApiService()
        .getAbnormalHealthData(personId, period, datetime)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .map(HealthFragment::readBody)
        .map(HealthFragment::defaultIfEmpty)
        .map(this::parseJsonObject)
        .filter(HealthFragment::isNotNull)
        .map(this::loadAlarmList)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::stopRefresh)
        .subscribe(this::showAlarms, this::onLoadError));
  }

  /**
   * Receives any error thrown along the chain, including a failed request, on the main thread;
   * doFinally still stops the spinner.
   */
  private void onLoadError(Throwable e) throws Exception {
    Log.e(TAG, "getAlarmNum: ", e);
    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.net_fail));
  }

  /**
   * An empty result only attaches the empty view and redraws; a non-empty one turns load-more off
   * and replaces the adapter's data with the new list.
   */
  private void showAlarms(List objects) throws Exception {
    if (objects.isEmpty()) {
      adapter.setEmptyView(emptyView);
      adapter.notifyDataSetChanged();
    } else {
      adapter.setEnableLoadMore(false);
      adapter.setNewData(objects);
    }
  }

  /**
   * Malformed JSON is logged and gives null, which the later filter drops, so the chain completes
   * with nothing shown and no toast, while doFinally still stops the spinner.
   */
  private JSONObject parseJsonObject(String jsonString) throws Exception{
    JSONObject jsonObj = null;
    try {
      Log.w(TAG, "getAlarmNum: aa " + jsonString);
      jsonObj = new JSONObject(jsonString);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObj;
  }

  private static boolean isNotNull(JSONObject jsonObj) throws Exception {
    return jsonObj != null;
  }

  /**
   * Example: an unreadable body gives "", which becomes this payload; its sortedPersonObj array is
   * empty, so loadAlarmList loops zero times and showAlarms gets an empty list and shows the empty
   * view.
   */
  private static String defaultIfEmpty(String jsonString) throws Exception {
    if (TextUtils.isEmpty(jsonString)) {
      jsonString = "{\"responseObj\":{}, \"sortedPerson\":[],\"sortedPersonObj\":[]}";
    }
    return jsonString;
  }

  /**
   * Pull-to-refresh handler; it reloads the range last picked, not always the week.
   */
  private void onRefresh() {
    adapter.setEnableLoadMore(false);
    loadAlarms(period);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_health;
  }

  /**
   * The person id is read before the first load because loadAlarms sends it with the request.
   */
  @Override protected void initData() {
    super.initData();
    persons = new ArrayList<>();
    personId = Person.me().getId();
    loadAlarms("week");
  }

  @Override protected void initView(final View view) {
    super.initView(view);
    title.setText("告警记录");
    toolbar.setNavigationIcon(null);
    // The list's parent is passed only for layout parameters; with false the view is not attached
    // here, the adapter places it when it is set as the empty view.
    emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view,
      (ViewGroup) rcyPupillus.getParent(), false);
    rcyPupillus.setLayoutManager(new LinearLayoutManager(mContext));
    rcyPupillus.addItemDecoration(
      new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    srlPupillus.setRecyclerView(rcyPupillus);
    // Starts with no data; rows are bound from AlarmItem objects supplied later by setNewData.
    adapter =
      new BaseQuickAdapter<AlarmItem, BaseViewHolder>(R.layout.item_person, null) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, AlarmItem alarmItem) {
          this.bindItem(baseViewHolder, alarmItem);
        }

        protected void bindItem(final BaseViewHolder helper, final AlarmItem item) {
          PersonInfo data = item.person;
          helper.setText(R.id.tv_name, data.getName());
          ((AsyncImageView) helper.getView(R.id.iv_image)).setResource(
            UriUtil.toUri(data.getHeadImg()));
          helper.setText(R.id.tv_time, item.time);
          helper.setText(R.id.tv_alarm, item.count);
        }
      };
    rcyPupillus.setAdapter(adapter);
    rcyPupillus
      .addOnItemTouchListener(new OnItemClickListener() {
        @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
          // The position indexes the adapter's own data, the list last passed to setNewData.
          AlarmItem item = (AlarmItem) adapter.getData().get(position);
          startActivity(HealthListActivity.class, item.person);
        }
      });
    srlPupillus.setOnRefreshListener(this::onRefresh);
    srlPupillus.setSwipe(false);
    toolbar.inflateMenu(R.menu.health_alarm);
    toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
  }

  /**
   * An unknown item id leaves the range unchanged but still reloads it; returning false reports
   * the click as not consumed.
   */
  private boolean onMenuItemClick(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.today:period = "day";
        break;
      case R.id.week:period = "week";
        break;
      case R.id.month:period = "month";
        break;
      default:
        break;
    }
    loadAlarms(period);
    return false;
  }

  /**
   * The two MainActivity flags are reset before the reload, so one contact change leads to a
   * single reload on the next time this page becomes visible.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser
      && (MainActivity.friendAdded || MainActivity.friendRemoved)) {
      MainActivity.friendRemoved = false;
      MainActivity.friendAdded = false;
      loadAlarms(period);
    }
  }
}
