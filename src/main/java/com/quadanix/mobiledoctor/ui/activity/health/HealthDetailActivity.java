/*
 * Shows one health measurement type for one person as a chart with a day/week/month/year switch,
 * plus that type's threshold range and buttons for the raw data list, the alarm screen and a chat.
 * Start-up reads three extras (mode, person, data type). In list mode the chart is drawn from
 * local records; otherwise records since the last sync are fetched, split by type, stored in the
 * local tables and then drawn. The threshold is shown from a local cache, refreshed from the
 * server and cached again, and range dialog edits are posted back and cached on success. The alarm
 * button stays blocked while the range label reads the unset placeholder.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthBP;
import com.quadanix.mobiledoctor.bean.health.HealthBS;
import com.quadanix.mobiledoctor.bean.health.HealthData;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.bean.health.HealthP;
import com.quadanix.mobiledoctor.bean.health.HealthSO2;
import com.quadanix.mobiledoctor.bean.health.HealthSTEP;
import com.quadanix.mobiledoctor.bean.health.HealthThreshold;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;
import com.quadanix.mobiledoctor.util.GreenDaoManager;
import com.quadanix.mobiledoctor.util.HealthChartHelper;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.ToastUtil;
import com.quadanix.mobiledoctor.widget.LoadingDialog;
import com.quadanix.mobiledoctor.widget.RangeBpDialog;
import com.quadanix.mobiledoctor.widget.RangeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HealthDetailActivity extends BaseActivity {

    /**
     * Values of the first extra: LIST draws only local records, while any other value (such as
     * ALARM) makes initData run a server sync first.
     */
    public static String LIST_TYPE = "LIST";
    public static String ALARM_TYPE = "ALARM";

    private PersonInfo personInfo;

    private String personId;
    private HealthDataType dataType;

    private LinearLayout chartContainer;

    /**
     * Holds the chart view at child index 2 of the content layout; refreshChart swaps in a new one
     * on each period change, and later redraws use whichever holder is current.
     */
    private BaseViewHolder itemHolder;
    /**
     * Threshold for this person and type; it is non-null after loadThreshold, so the range dialogs
     * read it directly, and it is replaced by the server copy once that arrives.
     */
    private HealthThreshold threshold;
    private String mode = LIST_TYPE;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.setting_range)
    TextView settingRange;
    @BindView(R.id.unit)
    TextView unit;
    /**
     * Chart period index: 0 day, 1 week, 2 month, 3 year; kept so saveAndDismiss can redraw with
     * the current choice.
     */
    private int period = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_detail;
    }

    @Override
    protected void initViews() {
        // The chart row is inflated against the content view only for layout params and attached
        // by hand at index 2, so the content view must be a LinearLayout with at least two
        // children ahead of it.
        itemHolder = new BaseViewHolder(getLayoutInflater().inflate(R.layout.item_char, (ViewGroup) contentView, false));
        chartContainer = (LinearLayout) contentView;
        chartContainer.addView(itemHolder.itemView, 2);

        HealthChartHelper.renderChart(itemHolder, updatePeriod());

        // Any period change rebuilds the whole chart view rather than updating the existing one.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> refreshChart());

        rightButtonView.setVisibility(View.VISIBLE);
        rightButtonView.setText("聊天");
        rightButtonView.setOnClickListener(view -> startChat(view));
    }

    @Override
    protected void initData() {
        // Extras are read by position: 0 is the mode, 1 the PersonInfo, 2 the HealthDataType.
        mode = getFirstExtra(String.class);

        personInfo = getExtra(PersonInfo.class, 1);
        personId = personInfo.getId();

        dataType = getExtra(HealthDataType.class, 2);

        unit.setText(dataType.unit);
        setTitle(dataType.title);

        if (TextUtils.equals(mode, LIST_TYPE)) {
            HealthChartHelper.showHealthData(itemHolder, personId, dataType, period);
        }else {
            loadData();
        }

        // Runs in both modes, after the chart data path has been started.
        loadThreshold();
    }

    /**
     * Maps the checked radio button to a period index and stores it; if no known button is checked
     * (for example none, giving -1), the last stored period is returned unchanged.
     */
    private int updatePeriod() {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.day:
                return period = 0;
            case R.id.week:
                return period = 1;
            case R.id.month:
                return period = 2;
            case R.id.year:
                return period = 3;
            default:
                return period;
        }
    }

    /**
     * Builds a fresh holder, prepares it for the new period, fills it from local data, then
     * replaces the old chart view at index 2 so the chart keeps its place in the layout.
     */
    private void refreshChart() {
        itemHolder = new BaseViewHolder(getLayoutInflater().inflate(R.layout.item_char, (ViewGroup) contentView, false));
        HealthChartHelper.renderChart(itemHolder, updatePeriod());
        HealthChartHelper.showHealthData(itemHolder, personId, dataType, updatePeriod());
        chartContainer.removeViewAt(2);
        chartContainer.addView(itemHolder.itemView, 2);
    }

    /**
     * Shows the cached threshold at once when there is one; otherwise starts from an empty one
     * tagged with this person and type, so the dialogs and saves have an object before the server
     * replies.
     */
    private void loadThreshold() {
        threshold = AuthManager.getHealthThreshold(personId, dataType.name());
        if (threshold == null) {
            threshold = new HealthThreshold();
            threshold.setPerson(personId);
            threshold.setHealthtype(dataType.name());
        } else {
            showThreshold(threshold);
        }
        // The server result is displayed in doOnNext on the thread chosen by the shared
        // transformer, then observeOn moves the caching step in onThresholdLoaded to an IO thread.
        addDisposable(ApiClient.getApiService().getThreshold(personId, dataType.name())
                .compose(RxUtil.schedulerTransformer())
                .doOnNext(this::showThreshold)
                .observeOn(Schedulers.io())
                .subscribe(this::onThresholdLoaded, this::onThresholdError));
    }

    /**
     * Resets the label to the unset placeholder first and overwrites it only when the type's
     * relevant fields are non-zero, since zero stands for not set; the alarm button compares
     * against this exact placeholder.
     */
    private void showThreshold(HealthThreshold healthThreshold) {
        settingRange.setText("未设置");
        if (healthThreshold == null)
            return;
        switch (dataType) {
            case BP:
                int lowUpper = healthThreshold.getBP_low_upper(),
                        lowLow = healthThreshold.getBP_low_low(),
                        highUpper = healthThreshold.getBP_high_upper(),
                        highLow = healthThreshold.getBP_high_low();
                // Any one of the four being non-zero counts as set; e.g. lows 60 and 90 with highs
                // 90 and 140 give "低压 60~90 高压 90~140".
                if (lowUpper != 0 || lowLow != 0 || highUpper != 0 || highLow != 0)
                    settingRange.setText(String.format("低压 %d~%d 高压 %d~%d", lowLow, lowUpper, highLow, highUpper));
                break;
            case BS:
                int max, min;
                // Zero means unset. Only the upper bound decides, so a lower bound of 0 is still
                // shown, e.g. "0.00~7.80".
                if (healthThreshold.getBS_upper() != 0)
                    settingRange.setText(String.format("%.2f~%.2f", healthThreshold.getBS_low(), healthThreshold.getBS_upper()));
                break;
            case P:
                min = healthThreshold.getP_low();
                max = healthThreshold.getP_upper();
                if (max != 0)
                    settingRange.setText(String.format("%d~%d", min, max));
                break;
            // SO2 and STEP keep only a lower bound, so only it is checked and shown.
            case SO2:
                min = healthThreshold.getSO2_low();
                if (min != 0)
                    settingRange.setText(String.format("最低%d", min));
                break;
            case STEP:
                min = healthThreshold.getSTEP_low();
                if (min != 0)
                    settingRange.setText(String.format("最低%d", min));
                break;
        }
    }

    /**
     * Takes the server copy as the live threshold and stamps this person and type onto it,
     * whatever the response held, before caching it.
     */
    private void onThresholdLoaded(HealthThreshold healthThreshold) throws Exception {
        threshold = healthThreshold;
        threshold.setHealthtype(dataType.name());
        threshold.setPerson(personId);
        AuthManager.saveHealthThreshold(personId, threshold);
    }

    private void onThresholdError(Throwable throwable) throws Exception {
        Log.e(simpleName, "getHealthThreshold: ", throwable);
    }

    /**
     * Posts the current threshold; the cache is updated only after the server accepts it, so a
     * failed save leaves the earlier cached value in place.
     */
    private void saveThreshold() {
        addDisposable(ApiClient.getApiService().saveThreshold(threshold)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onThresholdSaved, this::onSaveError));
    }

    private void onSaveError(Throwable throwable) throws Exception {
        Log.e(simpleName, "upHealthThreshold: ", throwable);
        ToastUtil.showToast("保存失败");
    }

    private void onThresholdSaved(okhttp3.ResponseBody body) throws Exception {
        AuthManager.saveHealthThreshold(personId, threshold);
    }

    /**
     * Fetches records from the last stored sync time up to now and stores them locally; the stored
     * time is keyed by person alone, not by data type, so one sync covers every type.
     */
    public void loadData() {
        String lastTime = AuthManager.getAuthValue(personId);

        Dialog dialog = LoadingDialog.showDialog(activity);
        if (lastTime == null) {
            // No earlier sync: fetch everything from the epoch
            lastTime = "1970-01-01T01:01:01.001Z";
        } else {
            // After an earlier sync the spinner is dismissed at once, so only the full first
            // download keeps it on screen.
            dialog.dismiss();
        }
        // The end of this window becomes the next start time, so it uses the same date format as
        // the request.
        String time = DateJsonAdapter.dateFormat.format(new Date());

        // doFinally runs on success, error or disposal, so the chart redraw and the new sync time
        // happen in each case; empty responses stop at the filter, while non-empty ones are
        // grouped and inserted off the main thread.
        addDisposable(ApiClient.getApiService()
                .searchHealthData(personInfo.getId(), lastTime, time)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> saveAndDismiss(dialog, time))
                .filter(HealthDetailActivity::isNotEmpty)
                .map(this::groupByType)
                .map(this::syncGroups)
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(HealthDetailActivity::acceptResult, this::logRefreshError));
    }

    private static boolean isNotEmpty(List<HealthData> healthData) throws Exception {
        return !healthData.isEmpty();
    }

    /**
     * syncGroups always returns true and storing and redrawing happen elsewhere in the chain, so
     * there is nothing left to do here.
     */
    private static void acceptResult(Boolean saved) throws Exception {
    }

    private void logRefreshError(Throwable throwable) throws Exception {
        Log.e(simpleName, "onRefresh: ", throwable);
    }

    /**
     * May run on a background thread, so the chart redraw is posted to the UI thread; it reads the
     * stored period and the current holder.
     */
    private void saveAndDismiss(Dialog dialog, String lastTime) throws Exception {
        dialog.dismiss();
        runOnUiThread(() -> HealthChartHelper.showHealthData(itemHolder, personId, dataType, period));
        AuthManager.putAuthValue(personInfo.getId(), lastTime);
    }

    /**
     * Buckets records by their type string, dropping records with no type and records parseData
     * rejects. A key's list is created before parsing, so a type whose records are all rejected
     * still maps to an empty list, e.g. a lone STEP record with step 0 gives {STEP=[]}.
     */
    private Map<String, List> groupByType(List<HealthData> healthData) {
        Map<String, List> groups = new HashMap<>();
        for (HealthData data : healthData) {
            String key = data.getType();
            if (key == null)
                continue;
            List group = groups.get(key);
            if (group == null) {
                group = new ArrayList();
                groups.put(key, group);
            }
            data = parseData(data);
            if (data != null) {
                group.add(data);
            }
        }
        return groups;
    }

    // Stores each group of records in the local table of its type
    private boolean syncGroups(Map<String, List> groups) {
        // Keys other than these five are skipped; parseData already yields null for them, so their
        // lists are empty anyway.
        for (String key : groups.keySet()) {
            switch (key) {
                case "STEP":
                    GreenDaoManager.getHealthDaoSession().getHealthSTEPDao().insertInTx(groups.get(key));
                    break;
                case "SO2":
                    GreenDaoManager.getHealthDaoSession().getHealthSO2Dao().insertInTx(groups.get(key));
                    break;
                case "BP":
                    GreenDaoManager.getHealthDaoSession().getHealthBPDao().insertInTx(groups.get(key));
                    break;
                case "BS":
                    GreenDaoManager.getHealthDaoSession().getHealthBSDao().insertInTx(groups.get(key));
                    break;
                case "P":
                    GreenDaoManager.getHealthDaoSession().getHealthPDao().insertInTx(groups.get(key));
                    break;
            }
        }
        return true;
    }

    /**
     * Converts a generic record into the typed entity for its table, keeping it only when at least
     * one of that type's readings is non-zero; unknown types give null. E.g. a BP record with sys
     * 0, dia 0 and pul 72 is kept, while one with all three at 0 is dropped. The cast to T is
     * unchecked and depends on the caller's target type.
     */
    private <T extends HealthData> T parseData(HealthData data) {
        switch (data.getType()) {
            case "STEP":
                data = data.getStep() != 0 ? new HealthSTEP(data) : null;
                break;
            case "SO2":
                data = data.getS() != 0 || data.getPi() != 0 || data.getPul() != 0 ? new HealthSO2(data) : null;
                break;
            case "BP":
                data = data.getSys() != 0 || data.getDia() != 0 || data.getPul() != 0 ? new HealthBP(data) : null;
                break;
            case "BS":
                data = data.getValue() != 0 ? new HealthBS(data) : null;
                break;
            case "P":
                data = data.getBpm() != 0 ? new HealthP(data) : null;
                break;
            default:
                data = null;
                break;
        }
        return (T) data;
    }

    /**
     * Opens a private chat with the person, titled by their name or by the id when the name is
     * empty.
     */
    private void startChat(View v) {
        RongIM.getInstance().startPrivateChat(this, personId, TextUtils.isEmpty(personInfo.getName()) ? personId : personInfo.getName());
    }

    /**
     * The data list and alarm items open another screen with (personId, dataType); the range item
     * opens an edit dialog and returns early. A click id with no case returns without navigating.
     */
    @OnClick({R.id.show_data, R.id._setting_range, R.id._unit, R.id.alarm})
    public void onClick(View v) {
        Class targetClass = null;
        boolean maxEnabled = true;
        Object[] extras = null;
        switch (v.getId()) {
            case R.id.show_data:
                targetClass = HealthDataActivity.class;
                extras = new Object[]{personId, dataType};
                break;
            case R.id._setting_range:
                // Blood pressure has four bounds and its own dialog.
                if (dataType == HealthDataType.BP) {
                    // Order is high upper, low upper, high low, low low; the confirm handler reads
                    // the values back by these same indexes.
                    String[] defaults = new String[]{
                            threshold.getBP_high_upper() + "",
                            threshold.getBP_low_upper() + "",
                            threshold.getBP_high_low() + "",
                            threshold.getBP_low_low() + "",
                    };
                    RangeBpDialog dialog = new RangeBpDialog(activity);
                    dialog.setValues(defaults);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every field must be filled and parse as an int; an empty field or a
                            // bad number aborts with a toast before anything changes.
                            int[] values = new int[defaults.length];
                            TextView[] textViews = dialog.getInputViews();
                            try {
                                for (int i = 0; i < textViews.length; i++) {
                                    if (TextUtils.isEmpty(textViews[i].getText().toString())) {
                                        ToastUtil.showToast("请输入完整阈值范围");
                                        return;
                                    }
                                    values[i] = Integer.parseInt(textViews[i].getText().toString());
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast("无效数字");
                                return;
                            }
                            // Both lower bounds must be non-negative and each upper must exceed
                            // its lower. E.g. highs 90~140 with lows 60~90 pass, but a high upper
                            // of 120 with a high low of 130 is rejected.
                            if (values[2] >= 0 && values[3] >= 0) {
                                if (values[0] <= values[2] || values[1] <= values[3]) {
                                    ToastUtil.showToast("最高值需大于最低值");
                                    return;
                                }
                                threshold.setBP_high_upper(values[0]);
                                threshold.setBP_low_upper(values[1]);
                                threshold.setBP_high_low(values[2]);
                                threshold.setBP_low_low(values[3]);
                                saveThreshold();
                                settingRange.setText(String.format("低压 %d~%d 高压 %d~%d", values[3], values[1], values[2], values[0]));
                                dialog.dismiss();
                                setResult(Activity.RESULT_OK);
                            } else {
                                ToastUtil.showToast("最低值必须大于0");
                                return;
                            }
                        }
                    };
                    dialog.setOnConfirmListener(listener);
                    dialog.show();
                    return;
                }

                // Each threshold carries fields for several types, so the sums yield the current
                // type's values when the other types' fields are zero; only BS and P have an upper
                // bound.
                float min = threshold.getBS_low() + threshold.getP_low() + threshold.getSTEP_low() + threshold.getSO2_low();
                float max = threshold.getBS_upper() + threshold.getP_upper();
                if (dataType == HealthDataType.STEP || dataType == HealthDataType.SO2) {
                    maxEnabled = false;
                }
                // Locale.ROOT keeps a dot as the decimal mark and 0.## drops trailing zeros, e.g.
                // 7.8 shows as "7.8" and 100.0 as "100".
                DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                RangeDialog dialog = new RangeDialog(activity, format.format(max), format.format(min));
                if (!maxEnabled)
                    dialog.setMaxEnabled(maxEnabled);
                if (dataType == HealthDataType.BS)
                    dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        String max = dialog.getMax();
                        String min = dialog.getMin();
                        // The -999 default lets STEP and SO2 continue when their disabled max
                        // field does not parse; other types abort on a bad max.
                        float upper = -999;
                        float lower;
                        try {
                            upper = Float.parseFloat(max);
                        } catch (Exception e) {
                            if (dataType != HealthDataType.STEP && dataType != HealthDataType.SO2) {
                                ToastUtil.showToast("无效数字");
                                return;
                            }
                        }
                        try {
                            lower = Float.parseFloat(min);
                        } catch (Exception e) {
                            ToastUtil.showToast("无效数字");
                            return;
                        }
                        // Zero is accepted as a lower bound; only negatives are rejected.
                        if (lower < 0) {
                            ToastUtil.showToast("最低值必须大于0");
                            return;
                        }

                        if (dataType != HealthDataType.STEP && dataType != HealthDataType.SO2) {
                            // Equal bounds are accepted.
                            if (upper < lower) {
                                ToastUtil.showToast("最高值需大于最低值");
                                return;
                            }
                            settingRange.setText(String.format("%.2f~%.2f", lower, upper));
                        } else {
                            settingRange.setText(String.format("最低%.2f", lower));
                            // Single-bound types store only the lower value, so upper is only kept
                            // in step with it here.
                            upper = lower;
                        }
                        switch (dataType) {
                            case BS:
                                threshold.setBS_upper(upper);
                                threshold.setBS_low(lower);
                                break;
                            case P:
                                // Pulse bounds are truncated to whole numbers, e.g. 72.9 is stored
                                // as 72.
                                threshold.setP_upper((int) upper);
                                threshold.setP_low((int) lower);
                                break;
                            case STEP:
                                threshold.setSTEP_low((int) lower);
                                break;
                            case SO2:
                                threshold.setSO2_low((int) lower);
                                break;
                        }
                        // The save runs without being awaited; RESULT_OK tells a screen that
                        // started this one for a result that the threshold changed.
                        saveThreshold();
                        dialog.dismiss();
                        setResult(Activity.RESULT_OK);
                    }
                };
                dialog.setOnConfirmListener(listener);
                dialog.show();
                return;
            case R.id.alarm:
                // Only the label text is checked; it reads the placeholder until showThreshold or
                // a dialog has set a range.
                if (TextUtils.equals("未设置", settingRange.getText().toString())) {
                    ToastUtil.showToast("请先设置阈值");
                    return;
                } else {
                    targetClass = HealthAlarmActivity.class;
                    extras = new Object[]{personId, dataType};
                }
                break;
            default:
                return;
        }

        startActivityWithData(targetClass, extras);
    }

}
