/*
 * Edits one schedule passed in as the first extra, creating it when its id is empty and updating
 * it otherwise, then hands the saved copy back to the caller. The save button checks the text,
 * copies the text, chosen type and current person's id into the schedule, and sends a create or
 * update request. Either success sets the saved flag and finishes, and finish() attaches the
 * schedule as the result only when that flag is set. Separately, initData loads the current
 * person's contacts, which feed the guardian picker and show the guardian already stored on the
 * schedule. The type picker is a bottom popup that dims the window while open and restores full
 * opacity when it closes.
 */
package com.quadanix.mobiledoctor.ui.activity.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.Schedule;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.ToastUtil;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ScheduleDetailsActivity extends BaseActivity {


	@BindView(R.id.tv_content)
	EditText tvContent;
	@BindView(R.id.tv_type)
	TextView tvType;
	@BindView(R.id.ll_type)
	LinearLayout llType;
	@BindView(R.id.tv_unGuardian)
	TextView tvUnGuardian;

	/**
	 * Working copy received from the caller; replaced by the server's copy after an edit succeeds,
	 * and sent back from finish().
	 */
	private Schedule schedule;
	/**
	 * Type chosen in the popup; for an existing schedule it is only written into the schedule at
	 * save time.
	 */
	private Schedule.Type eventType;
	private boolean isNewSchedule;
	/**
	 * Set only by the two success handlers; while false, finish() attaches no data, so backing out
	 * returns nothing.
	 */
	private boolean saved = false;
	/**
	 * Recreated on each showPopup call; the option and cancel handlers dismiss whichever popup was
	 * shown last.
	 */
	private PopupWindow popupWindow;
	/**
	 * Null until the contacts arrive; its order matches guardianNames, so one picker index selects
	 * the same person in both.
	 */
	private List<PersonInfo> personInfos;
	private List<String> guardianNames;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_schedule_details;
	}

	/**
	 * Both success handlers call finish(), so the schedule is attached under "data" just before
	 * closing; other exits leave the result untouched.
	 */
	@Override
	public void finish() {
		if (saved) {
			Intent intent = new Intent();
			intent.putExtra("data", schedule);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	protected void initViews() {
		rightButtonView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// An empty id marks a new schedule, which gets the default type; an existing one fills the
		// text field and type label from its own values.
		schedule = getFirstExtra(Schedule.class);
		eventType = Schedule.Type.XUNZHEN;
		isNewSchedule = TextUtils.isEmpty(schedule.getId());
		rightButtonView.setText("保存");
		titleView.setText(isNewSchedule ? "添加日程" : "日程详情");
		rightButtonView.setOnClickListener(this::onSaveClick);
		if (isNewSchedule) {
			schedule.setEventType(eventType);
		} else {
			tvContent.setText(schedule.getTitle());
			eventType = schedule.getEventType();
			tvType.setText(eventType.getContent());
		}
		// Runs in both modes so an existing schedule's guardian name can be shown once the
		// contacts arrive.
		loadGuardians();
	}

	private void onSaveClick(View v) {
		saveSchedule();

	}

	@OnClick({R.id.ll_type,R.id.ll_unGuardian, R.id.ll_start, R.id.ll_end})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_type: {
				showTypePicker();
			}
			break;
			case R.id.ll_unGuardian: {
				showGuardianPicker();
			}
		}
	}

	private void showGuardianPicker() {
		// guardianNames stays empty until the contacts request succeeds, and errors are ignored,
		// so the picker cannot open without data.
		if (guardianNames.isEmpty()) {
			ToastUtil.showToast("没有被监护人");
			return;
		}
		com.bigkoo.pickerview.view.OptionsPickerView pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, this::onGuardianPicked)
				.setTitleText("选择被监护人")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK)
				.setContentTextSize(20)
				.setOutSideCancelable(false)
				.build();
		pickerView.setPicker(guardianNames, null, null);
		pickerView.show();
	}

	/**
	 * options1 is the row picked from guardianNames; the other indices are unused because only one
	 * column is set. The person's id, not the name, is stored as the guardian.
	 */
	private void onGuardianPicked(int options1, int option2, int options3, View v) {
		PersonInfo personInfo = personInfos.get(options1);
		tvUnGuardian.setText(personInfo.getName());
		schedule.setUnGuardian(personInfo.getId());
	}

	/**
	 * Chain: read the current person, take its id, request that person's contacts, retry via
	 * RxUtil, then deliver on RxUtil's schedulers. The name list is reset first so the success
	 * handler appends to an empty list.
	 */
	private void loadGuardians() {
		guardianNames = new ArrayList<>();
		Observable.fromCallable(Person::me)
				.map(Person::getId)
				.flatMap(ScheduleDetailsActivity::requestPersons)
				.compose(RxUtil.retryTransformer())
				.compose(RxUtil.schedulerTransformer())
				.subscribe((Consumer<List>) this::onPersonsLoaded, (Consumer<Throwable>) ScheduleDetailsActivity::ignoreError);
	}

	/**
	 * Failures are dropped, leaving the guardian list empty; the picker then only shows its
	 * empty-list toast.
	 */
	private static void ignoreError(Throwable e) throws Exception {

	}

	private static ObservableSource requestPersons(String personId) throws Exception {
		return ApiClient.getApiService().getContacts(personId);
	}

	/**
	 * Names are added in list order; when a contact's id equals the schedule's stored guardian id,
	 * that name is shown, which fills the label for an existing schedule.
	 */
	private void onPersonsLoaded(List personInfos) throws Exception {
		this.personInfos = personInfos;
		for (PersonInfo personInfo : this.personInfos) {
			guardianNames.add(personInfo.getName());
			if (TextUtils.equals(personInfo.getId(), schedule.getUnGuardian())) {
				tvUnGuardian.setText(personInfo.getName());
			}
		}
	}

	/**
	 * Empty text stops the save with a toast before any request. A non-empty id updates through
	 * the default service and the handler receives the server's Schedule; otherwise a service
	 * built with a Gson using yyyy-MM-dd HH:mm:ss dates posts the new schedule and only a raw body
	 * returns. Both chains dismiss the loading dialog in doFinally, on success or error.
	 */
	private void saveSchedule() {
		if (TextUtils.isEmpty(tvContent.getText())) {
			ToastUtil.showToast("请输入日程内容");
			return;
		}
		schedule.setPerson(Person.me().getId());
		schedule.setTitle(tvContent.getText().toString());
		schedule.setEventType(eventType);
		LoadingDialog loadingDialog = LoadingDialog.showDialog(this, "添加中...");
		Observable request;
		Consumer onSuccess;
		Consumer onError;
		if (!TextUtils.isEmpty(schedule.getId())) {
			request = ApiClient.getApiService().updateSchedule(schedule.getId(), schedule)
					.compose(RxUtil.schedulerTransformer())
					.doFinally(loadingDialog::dismiss);
			onSuccess = (Consumer<Schedule>) this::onEditSucceeded;
			onError = (Consumer<Throwable>) this::onEditFailed;
		} else {
			request = ApiClient.createApiService(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create())
					.saveSchedule(schedule)
					.compose(RxUtil.schedulerTransformer())
					.doFinally(loadingDialog::dismiss);
			onSuccess = (Consumer<ResponseBody>) this::onAddSucceeded;
			onError = (Consumer<Throwable>) this::onAddFailed;
		}
		addDisposable(request.subscribe(onSuccess, onError));
	}

	private void onAddFailed(Throwable e) throws Exception {
		Log.e(simpleName, "save: ", e);
		com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.net_fail));
	}

	/**
	 * No id is assigned to the local schedule here, so the list screen receives one with an empty
	 * id and reloads the day instead of replacing a row.
	 */
	private void onAddSucceeded(ResponseBody body) throws Exception {
		saved = true;
		Log.w(simpleName, "save: bb");
		ToastUtil.showToast("添加日程成功");
		finish();
	}


	private void onEditSucceeded(Schedule schedule) throws Exception {
		saved = true;
		Log.w(simpleName, "save: aa");
		ToastUtil.showToast("编辑日程成功");
		// Replacing the local copy makes finish() return what the server sent back, which the list
		// puts into the clicked row.
		this.schedule = schedule;
		finish();
	}

	private void onEditFailed(Throwable e) throws Exception {
		Log.e(simpleName, "save: ", e);
		com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.net_fail));
	}

	private void showTypePicker() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pop, null);
		View xunzhen = contentView.findViewById(R.id.tv_A);
		View menzhen = contentView.findViewById(R.id.tv_B);
		View other = contentView.findViewById(R.id.tv_C);
		View cancel = contentView.findViewById(R.id.tv_cancel);
		xunzhen.setOnClickListener(this::onXunzhenClick);
		menzhen.setOnClickListener(this::onMenzhenClick);
		other.setOnClickListener(this::onOtherTypeClick);
		cancel.setOnClickListener(this::onCancelClick);
		// Width is the display width in pixels minus 50, e.g. 1080 gives a 1030-pixel popup.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		showPopup(contentView, width - 50);
	}

	private void onOtherTypeClick(View v) {
		eventType = Schedule.Type.OTHER;
		tvType.setText(getString(R.string.order_c));
		popupWindow.dismiss();
	}

	private void onMenzhenClick(View v) {
		eventType = Schedule.Type.MENZHEN;
		tvType.setText(getString(R.string.order_b));
		popupWindow.dismiss();
	}

	private void onXunzhenClick(View v) {
		eventType = Schedule.Type.XUNZHEN;
		tvType.setText(getString(R.string.order_a));
		popupWindow.dismiss();
	}

	//取消按钮的点击事件 关闭弹出窗口
	private void onCancelClick(View v) {
		popupWindow.dismiss();
	}

	//恢复窗口透明度
	private void restoreWindowAlpha() {
		setWindowAlpha(1.0f);
	}

	/**
	 * Dimming happens before showing and is undone only by the dismiss listener, so any way the
	 * popup closes (option, cancel or outside tap) restores opacity.
	 */
	private void showPopup(View contentView, int width) {
		//背景窗口变暗
		setWindowAlpha(0.75f);
		popupWindow = new PopupWindow(this);
		//设置弹出窗口可点击
		contentView.setFocusable(true);//获取焦点
		contentView.setFocusableInTouchMode(true);//设置触摸

		popupWindow.setContentView(contentView);
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, here fully transparent, together with focusable and
		// outside-touchable lets a tap outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);//设置窗口外可触摸
		// The anchor only supplies the window; Gravity.BOTTOM places the popup at the bottom of
		// the screen, raised 10 pixels.
		popupWindow.showAtLocation(tvContent, Gravity.BOTTOM, 0, 10);

		// 设置窗口消失时恢复原始状态
		popupWindow.setOnDismissListener(this::restoreWindowAlpha);
	}


	/**
	 * 设置窗口的透明度
	 *
	 * @param alpha 透明度
	 */
	public void setWindowAlpha(float alpha) {
		//获取当前窗口的属性信息
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		//以浮点型指定持有的透明度值，0.0为完全透明，1.0为完全不透明。
		layoutParams.alpha = alpha;
		//执行这几行代码时，会使得修改属性的动作发生作用
		getWindow().setAttributes(layoutParams);
	}
}
