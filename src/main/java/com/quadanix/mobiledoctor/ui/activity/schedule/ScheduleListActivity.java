/*
 * Shows one day, taken from the first extra, as twelve one-hour slots from 06:00 to 18:00, then
 * overlays the schedules the server returns for the current person on that day. Each server entry
 * replaces the placeholder in the slot its start time falls into, and rows without a title are
 * blank slots. Tapping a row opens ScheduleDetailsActivity and remembers its position, so the
 * returned schedule can replace that row, or the day is reloaded when it has no id. A child click
 * deletes the schedule on the server and then blanks the same object in place.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.adapter.AdapterViewHolder;
import com.quadanix.mobiledoctor.adapter.DeleteSwipeBaseAdapter;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.Schedule;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.base.BaseRecycleActivity;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;
import com.quadanix.mobiledoctor.util.DateUtils;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleListActivity extends BaseRecycleActivity {
	private List<Schedule> schedules;
	/**
	 * Set in onItemClick and read in onActivityResult; only one open detail screen is tracked at a
	 * time.
	 */
	private int clickedPosition;
	/**
	 * One hour in milliseconds: both the slot length and the divisor that maps a start time to a
	 * slot index.
	 */
	private long slotDurationMillis = 3600_000;
	private String currentDate;
	private Person currentPerson;

	@Override
	public BaseQuickAdapter createAdapter() {
		return new DeleteSwipeBaseAdapter(R.layout.item_schedule_list, null) {
			@Override
			protected void bindItem(AdapterViewHolder helper, Object item) {
				convertSchedule(helper, (Schedule) item);
			}

			protected void convertSchedule(AdapterViewHolder helper, Schedule item) {
				Log.w(TAG, "convert: " + helper.getAdapterPosition());
				helper.setText(R.id.tv_time, DateUtils.formatDate(item.getStartTime(), "HH:mm") + '-' + DateUtils.formatDate(item.getEndTime(), "HH:mm"));
				// A title marks a filled slot; blank slots hide type and title, and their touch
				// listener returns true, consuming touches so the row's own click handling does
				// not get them.
				boolean visible = !TextUtils.isEmpty(item.getTitle());
				helper.setVisible(R.id.tv_type, visible);
				helper.setVisible(R.id.tv_title, visible);
				helper.itemView.setOnTouchListener((v, event) -> consumesTouch(visible, v, event));
				if (visible) {
					helper.setText(R.id.tv_title, item.getTitle());
					helper.setText(R.id.tv_type, item.getEventType().getContent());
				}
			}

			// Both binding hooks call convertSchedule, so rows look the same whichever hook the
			// base adapter uses.
			@Override
			protected void convert(BaseViewHolder helper, Object item) {
				convertSchedule((AdapterViewHolder) helper, (Schedule) item);
			}

			private boolean consumesTouch(boolean visible, View v, MotionEvent event) {
				return !visible;
			}
		};
	}

	/**
	 * Runs after every day request, success or failure: stops the refresh spinner and keeps
	 * load-more off, since one day has no further pages.
	 */
	private void finishLoading() throws Exception {
		srefresh.setRefreshing(false);
		adapter.setEnableLoadMore(false);
	}

	@Override
	protected void initData() {
		super.initData();
		currentPerson = Person.me();
		currentDate = getFirstExtra(String.class);
		titleView.setText(currentDate);
		schedules = new ArrayList<>();
		// Slot i covers 06:00 plus i hours for one hour, e.g. i = 3 gives 09:00-10:00. startDate
		// is advanced in place, so each slot copies its start before the next step.
		Date startDate = DateUtils.parseDate(currentDate + " 06:00", "yyyy-MM-dd HH:mm");
		for (int i = 0; i < 12; i++) {
			Schedule schedule = new Schedule();
			Date slotStart = new Date(startDate.getTime());
			schedule.setStartTime(slotStart);
			schedule.setEndTime(new Date(slotStart.getTime() + slotDurationMillis));
			Log.w(simpleName, "initData: " + DateUtils.formatDate(schedule.getStartTime(), "HH:mm") + " end " + DateUtils.formatDate(schedule.getEndTime(), "HH:mm"));
			schedules.add(schedule);
			startDate.setTime(startDate.getTime() + slotDurationMillis);
		}
		adapter.setNewData(schedules);
		// Placeholders are set first so the grid shows before the request returns.
		loadSchedules(currentDate);
	}

	@Override
	public void onRefresh() {
		loadSchedules(currentDate);
	}

	private void loadSchedules(String date) {
		// The day string is parsed as yyyy-MM-dd and reformatted with the shared JSON date format
		// for the request.
		String dayTime = DateJsonAdapter.dateFormat.format(DateUtils.parseDate(date, "yyyy-MM-dd"));
		addDisposable(ApiClient.getApiService().getScheduleByDay(currentPerson.getId(), dayTime)
				.compose(RxUtil.schedulerTransformer())
				.doFinally(this::finishLoading)
				.subscribe(this::onSchedulesLoaded, RxUtil::handleError));
	}

	private void onSchedulesLoaded(List<Schedule> schedules) throws Exception {
		mergeSchedules(schedules);
		adapter.notifyDataSetChanged();
	}

	private void mergeSchedules(List<Schedule> schedules) {
		for (Schedule item : schedules) {
			// 按开始时间换算成对应的一小时时段下标
			int index = (int) ((item.getStartTime().getTime() - this.schedules.get(0).getStartTime().getTime()) / slotDurationMillis);
			if (index >= 0 && index < 12) {
				this.schedules.remove(index);
				this.schedules.add(index, item);
			}
		}
	}

	@Override
	public void onLoadMoreRequested() {
		//no-op
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		clickedPosition = position;
		startActivityForResultWithData(0, ScheduleDetailsActivity.class, adapter.getData().get(position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a saved detail screen returns RESULT_OK with data. An empty id comes from an add,
		// whose returned copy never gets an id, so the day is reloaded; an edited schedule
		// replaces the row at clickedPosition.
		if (resultCode == RESULT_OK) {
			Schedule schedule = data.getParcelableExtra("data");
			if (TextUtils.isEmpty(schedule.getId())) {
				onRefresh();
			} else {
				adapter.getData().remove(clickedPosition);
				adapter.getData().add(clickedPosition, schedule);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		super.onItemChildClick(adapter, view, position);
		// Any child click inside a row is treated as a delete request.
		deleteSchedule(position);
	}

	private void deleteSchedule(int position) {
		Log.w(simpleName, "deleteSchedules: " + position);
		LoadingDialog loadingDialog = LoadingDialog.showDialog(this);
		Schedule schedule = (Schedule) adapter.getData().get(position);
		addDisposable(ApiClient.getApiService().deleteSchedule(schedule.getId())
				.compose(RxUtil.schedulerTransformer())
				.doFinally(loadingDialog::dismiss)
				.subscribe(body -> {
					onScheduleDeleted(schedule, body);
				}, this::onDeleteFailed));
	}

	private void onDeleteFailed(Throwable e) throws Exception {
		Log.e(simpleName, "deleteSchedules: ", e);

		com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.net_fail));
	}

	private void onScheduleDeleted(Schedule schedule, okhttp3.ResponseBody body) throws Exception {
		Log.w(simpleName, "deleteSchedules: aas");

		// Clearing title, type, id and guardian while keeping start and end turns the row back
		// into a blank slot of the same hour without a reload.
		schedule.setTitle(null);
		schedule.setEventType(null);
		schedule.setId(null);
		schedule.setUnGuardian(null);
		adapter.notifyDataSetChanged();
	}
}
