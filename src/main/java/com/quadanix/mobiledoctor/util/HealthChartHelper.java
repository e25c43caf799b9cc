/*
 * Styles an MPAndroidChart bar or line chart inside a list item and fills it with one person's
 * health records read through greenDAO. Each static entry point makes a fresh instance, so the
 * label lists, axis bounds and data-set lists belong to one call only. renderChart styles the
 * view, and showHealthData fills it. The position picks both the chart kind and the time window: 0
 * and 1 use the bar chart over 1 or 7 days, and 2 and 3 use the line chart over 30 or 365 days.
 * updateChart sets the window, runs one query and one builder, which fill labels, maxX,
 * visibleRange and the data sets, then applies these to the axis and scrolls to the newest point.
 */
package com.quadanix.mobiledoctor.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthBP;
import com.quadanix.mobiledoctor.bean.health.HealthBS;
import com.quadanix.mobiledoctor.bean.health.HealthData;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.bean.health.HealthP;
import com.quadanix.mobiledoctor.bean.health.HealthSO2;
import com.quadanix.mobiledoctor.bean.health.HealthSTEP;
import com.quadanix.mobiledoctor.db.greendao.HealthBPDao;
import com.quadanix.mobiledoctor.db.greendao.HealthBSDao;
import com.quadanix.mobiledoctor.db.greendao.HealthPDao;
import com.quadanix.mobiledoctor.db.greendao.HealthSO2Dao;
import com.quadanix.mobiledoctor.db.greendao.HealthSTEPDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class HealthChartHelper {
    public final String logTag = "New";
    private final long dayMillis = TimeUnit.DAYS.toMillis(1);
    private final long weekMillis = TimeUnit.DAYS.toMillis(7);
    /**
     * Indexed by position: the most x units visible at once, which is 5 or 15 bars and 25 or 50
     * line points.
     */
    private final int[] visibleRangeOptions = {5, 15, 25, 50};
    /**
     * Indexed by position: how many days back from now updateChart queries. A position outside
     * 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private final int[] rangeDays = {1, 7, 30, 365};

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-M");
    /**
     * An x step of 1, so ticks fall only on whole entry indexes.
     */
    private float granularity = 1f;
    /**
     * Right end of the x axis, set by the builders. For bars it is count minus 0.75, which is the
     * right edge of the last 0.5-wide bar centred on its index.
     */
    private float maxX;
    private float minX;
    /**
     * Kept as is when no builder sets it, for example when a query returns nothing.
     */
    private int visibleRange = 24;
    /**
     * Millisecond times of the first and last record, set by loadStepBars and buildLineData.
     */
    private long startTime;
    private long endTime;
    private float barWidth = 0.5f;
    /**
     * Text for each entry index, read by bindDayFormatter. It is cleared at the start of each
     * updateChart.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Texts shown in the chart description as the user scrolls. It is usually the same list object
     * as labels, but for blood pressure bars it is a separate list of dates.
     */
    private List<String> descriptionLabels;
    /**
     * Month names keyed by the decimal string of the entry index where that month begins.
     * formatMappedLabel reads it.
     */
    private Map<String, String> xLabelsByValue = new HashMap<>();
    /**
     * Year names keyed by a scaled time offset computed in buildLineData.
     */
    private Map<String, String> yearLabels = new HashMap<>();
    /**
     * Both lists start empty. updateChart shows the no-data text when both are still empty after
     * the builders run.
     */
    List<IBarDataSet> barDataSets = new ArrayList<>();
    List<ILineDataSet> lineDataSets = new ArrayList<>();
    private Date startDate;
    private Date endDate;

    /**
     * Pulls the one plotted number out of a record. updateChart picks one getter per data type, so
     * each getter must receive records of its own subclass, or its cast fails.
     */
    public interface ValueGetter {
        float getValue(HealthData record);
    }

    /**
     * Each call uses a fresh instance, so no labels or bounds carry over from another list item.
     */
    public static void renderChart(BaseViewHolder holder, int position) {
        new HealthChartHelper().styleChartView(holder, position);
    }

    public static void showHealthData(BaseViewHolder holder, String person, HealthDataType dataType, int position) {
        new HealthChartHelper().updateChart(holder, person, dataType, position);
    }

    public void styleChartView(BaseViewHolder holder, int position) {
        // Positions 0 and 1 use the bar chart view and every other position uses the line chart
        // view. updateChart applies the same rule, so both calls touch the same view.
        int resId = position < 2 ? R.id.barChart : R.id.lineChart;
        // The layout must contain both chart views; the view must be a BarLineChartBase.
        BarLineChartBase chartView = holder.getView(resId);
        chartView.setVisibility(View.VISIBLE);
        chartView.setDrawBorders(false);
        chartView.setNoDataText("暂无数据");
        chartView.setNoDataTextColor(Color.WHITE);
        chartView.setDrawGridBackground(false);
        chartView.setTouchEnabled(true);
        chartView.setDragEnabled(true);
        // With scaling off, dragging along x is the only gesture that moves the view.
        chartView.setScaleEnabled(false);
        chartView.setPinchZoom(false);
        if (chartView instanceof BarChart) {
            ((BarChart) chartView).setDrawBarShadow(false);
        }
        chartView.getLegend().setEnabled(false);
        Description description = new Description();
        description.setText("");
        description.setYOffset(-40);
        description.setTextColor(Color.WHITE);
        chartView.setDescription(description);
        chartView.animateY(1000);
        chartView.setExtraBottomOffset(15);
        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(30);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(0);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setTextColor(Color.WHITE);
        YAxis leftAxis = chartView.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // Bars and lines grow from zero. The left labels are hidden, so this axis only sets the
        // baseline.
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextColor(Color.RED);
        leftAxis.setTextSize(0);
        chartView.getAxisRight().setEnabled(false);
    }

    //本次刷新视图
    public void updateChart(BaseViewHolder holder, String person, HealthDataType dataType, int position){
        // A null type leaves the view as styled, with no title, background or data.
        if (dataType == null){
            return;
        }
        holder.setText(R.id.tv_title, dataType.title);
        applyGradientBackground(holder, dataType.colors);
        // Builders append entry i's text at index i, so the list must start empty.
        labels.clear();
        endDate = new Date();
        // Example: position 1 gives a window of 7 × 86,400,000 ms ending now. The int day count is
        // widened to long by the multiplication.
        startDate = new Date(endDate.getTime() - rangeDays[position] * dayMillis);
        BarLineChartBase chartView = holder.getView(
                position < 2 ? R.id.barChart : R.id.lineChart);
        XAxis xAxis = chartView.getXAxis();
        // Bar charts start with blank tick labels, and only blood pressure bars and steps replace
        // them through bindDayFormatter. Line charts show month names from xLabelsByValue.
        xAxis.setValueFormatter(position < 2 ? HealthChartHelper::blankLabel : this::formatMappedLabel);
        // The alias lets the description follow the per-index texts the builders put in labels,
        // unless a case below swaps in its own list.
        descriptionLabels = labels;
        List records;
        ValueGetter extractor = null;
        switch (dataType) {
            case P:
                records = queryHeartRate(holder, person, position);
                extractor = HealthChartHelper::extractBpm;
                break;
            case BP:
                // Blood pressure gets smaller, more numerous axis labels and extra bottom room,
                // because its bar labels carry diastolic readings.
                xAxis.setTextSize(8);
                xAxis.setYOffset(10);
                xAxis.setLabelCount(15);
                chartView.setExtraBottomOffset(35);
                records = queryBloodPressure(holder, person, position);
                if (position < 2){
                    bindDayFormatter(xAxis);
                    //柱状图时 设置label置空，保证描述时间内容正确
                    descriptionLabels = new ArrayList<>();
                    barDataSets = buildBpBarData(records, holder, position);
                }else {
                    // The line form returns two data sets, diastolic and systolic.
                    lineDataSets = buildBpLineData(records, holder, position);
                }
                break;
            case BS:
                records = queryBloodSugar(holder, person, position);
                extractor = v -> extractBloodSugar(v);
                break;
            case SO2:
                records = querySo2Records(holder, person, position);
                extractor = v -> extractSo2(v);
                break;
            case STEP:
                // With the description disabled, the description text set further down is not
                // drawn for steps.
                chartView.getDescription().setEnabled(false);
                // loadStepBars adds its data set straight into barDataSets or lineDataSets instead
                // of returning it, so records stays null and no extractor is set.
                loadStepBars(holder, person, position);
                records = null;
                bindDayFormatter(xAxis);
                break;
            default:
                records = null;
                extractor = null;
        }
        // Only heart rate, blood sugar and oxygen set an extractor. Blood pressure and steps have
        // already filled the data-set lists.
        if (extractor != null) {
            if (position < 2) {
                barDataSets = buildBarData(records, extractor, holder, position);
            } else {
                lineDataSets = buildLineData(records, extractor, holder, position);
            }
        }
        // Shows the newest label, matching the view that is scrolled to the end below. The list is
        // empty when no record came back.
        if (!descriptionLabels.isEmpty()) {
            chartView.getDescription().setText(descriptionLabels.get(descriptionLabels.size() - 1));
        }
        //一下用来更新描述内容
        chartView.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.w(logTag, "onChartGestureStart: ");
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.w(logTag, "onChartGestureEnd: ");
                if (position < 2){
                    // getHighestVisibleX is the right edge of the view, and rounding picks the
                    // entry nearest it. Example: a bar view from 4.25 to 19.25 gives index 19, the
                    // twentieth record's text.
                    int index = Math.round(chartView.getHighestVisibleX());
                    // After an empty query the list is empty and the description is left
                    // unchanged.
                    if (index >= 0 && index < descriptionLabels.size()) {
                        chartView.getDescription().setText(descriptionLabels.get(index));
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                Log.w(logTag, "onChartLongPressed: ");
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                Log.w(logTag, "onChartDoubleTapped: ");
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Log.w(logTag, "onChartSingleTapped: ");
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.w(logTag, "onChartFling: ");
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Log.w(logTag, "onChartScale: ");
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
        // With no data, maxX is still its default of 0.
        xAxis.setAxisMaximum(maxX);
        xAxis.setGranularity(granularity);
        chartView.setVisibleXRangeMaximum(visibleRange);
        // An empty chart shows the no-data text set in styleChartView.
        if (barDataSets.isEmpty() && lineDataSets.isEmpty()) {
            chartView.setData(null);
            chartView.invalidate();
        } else {
            if (position < 2) {
                BarData data = new BarData(barDataSets);
                chartView.setData(data);
                data.setValueTextColor(Color.WHITE);
                // Inside this branch the position is below 2, so value labels are drawn at size 8.
                data.setValueTextSize(position <= 1 ? 8 : 0);
                data.setBarWidth(barWidth);
                // xEnd is the left edge that places the last bar at the view's right edge: last
                // index minus the visible range plus the 0.25 half-bar. Example: 20 bars with
                // range 15 give xEnd 4.25, so the view runs from 4.25 to 19.25.
                float xEnd = data.getXMax() - visibleRange + 0.25f;
                // With fewer bars than the range, xEnd is negative and becomes the axis minimum,
                // so a short series sits against the right side (for example, 3 bars with range 5
                // give -2.75). Otherwise -0.25 is the left edge of the first bar.
                minX = xEnd < -0.25f ? xEnd : -0.25f;
                xAxis.setAxisMinimum(minX);
                // The data was changed after setData, so both the data and the chart recompute
                // their bounds before the view scrolls.
                data.notifyDataChanged();
                chartView.notifyDataSetChanged();
                Log.w(logTag, "loadData: " + visibleRange + " xmax " + maxX + " x " + xEnd);
                chartView.moveViewToX(xEnd);
            } else {
                LineData data = new LineData(lineDataSets);
                chartView.setData(data);
                // Line points sit at whole indexes from 0, so the left edge is the last index
                // minus the range. Example: 30 points with range 25 scroll to 4.
                float xEnd = data.getXMax() - visibleRange;
                minX = 0f;
                xAxis.setAxisMinimum(minX);
                chartView.moveViewToX(xEnd);
            }
        }
    }

    private void applyGradientBackground(BaseViewHolder holder, int[] colors) {
        View root = holder.getView(R.id.ll_root);
        // The given colors are spread from top to bottom over the item's root view.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(15);
        root.setBackground(drawable);
    }

    private void bindDayFormatter(XAxis xAxis) {
        xAxis.setValueFormatter((value, axis) -> {
            Log.w(logTag, "setDayXAxis: " + value);
            // Values outside 0..size-1, such as the -0.25 bar margin, give an empty label. Values
            // inside are rounded to the nearest index.
            if (value < labels.size() && value >= 0) {
                return labels.get(Math.round(value));
            }
            return "";
        });
    }

    private void showLastValue(List records, BaseViewHolder holder) {
        // Query results are ordered by ascending time, so the last element is the newest reading.
        HealthData last = records != null && !records.isEmpty()
                ? (HealthData) records.get(records.size() - 1)
                : null;
        // Both texts fall back to "----" when the query returned nothing.
        holder.setText(R.id.tv_value, last == null ? "----" : last.toString());
        holder.setText(R.id.tv_time, last == null
                ? "----"
                : DateUtils.formatDate(last.getmTime(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * Selects the person's records whose time lies between startDate and endDate, both ends
     * included as in SQL BETWEEN, oldest first. updateChart must set both dates before this runs.
     * It also shows the newest reading.
     */
    private List queryHeartRate(BaseViewHolder holder, String person, int position) {
        List<HealthP> list = GreenDaoManager.getHealthDaoSession().getHealthPDao()
                .queryBuilder().where(HealthPDao.Properties.personProperty.eq(person), HealthPDao.Properties.mTimeProperty.between(startDate, endDate))
                .orderAsc(HealthPDao.Properties.mTimeProperty).list();
        showLastValue(list, holder);
        return list;
    }

    /**
     * Same query and display as queryHeartRate, run on the blood pressure table.
     */
    private List<HealthBP> queryBloodPressure(BaseViewHolder holder, String person, int position) {
        List<HealthBP> list = GreenDaoManager.getHealthDaoSession().getHealthBPDao()
                .queryBuilder().where(HealthBPDao.Properties.personProperty.eq(person), HealthBPDao.Properties.mTimeProperty.between(startDate, endDate))
                .orderAsc(HealthBPDao.Properties.mTimeProperty).list();
        showLastValue(list, holder);
        return list;
    }

    /**
     * Same query and display as queryHeartRate, run on the blood sugar table.
     */
    private List queryBloodSugar(BaseViewHolder holder, String person, int position) {
        List<HealthBS> list = GreenDaoManager.getHealthDaoSession().getHealthBSDao()
                .queryBuilder().where(HealthBSDao.Properties.personProperty.eq(person), HealthBSDao.Properties.mTimeProperty.between(startDate, endDate))
                .orderAsc(HealthBSDao.Properties.mTimeProperty).list();
        showLastValue(list, holder);
        return list;
    }

    /**
     * Same query and display as queryHeartRate, run on the oxygen table.
     */
    private List querySo2Records(BaseViewHolder holder, String person, int position) {
        List<HealthSO2> list = GreenDaoManager.getHealthDaoSession().getHealthSO2Dao()
                .queryBuilder().where(HealthSO2Dao.Properties.personProperty.eq(person), HealthSO2Dao.Properties.mTimeProperty.between(startDate, endDate))
                .orderAsc(HealthSO2Dao.Properties.mTimeProperty).list();
        showLastValue(list, holder);
        return list;
    }

    /**
     * Queries steps, then builds one bar or line data set with one point per distinct timestamp
     * and a date label per index. It sets maxX, visibleRange and the average text, and adds the
     * set to the field lists itself.
     */
    private void loadStepBars(BaseViewHolder holder, String person, int position) {
        List<HealthSTEP> list = GreenDaoManager.getHealthDaoSession().getHealthSTEPDao()
                .queryBuilder().where(HealthSTEPDao.Properties.personProperty.eq(person), HealthSTEPDao.Properties.mTimeProperty.between(startDate, endDate))
                .orderAsc(HealthSTEPDao.Properties.mTimeProperty).list();
        showLastValue(list, holder);
        // With no records, only the average prefix is shown and no data set is added, so the chart
        // shows the no-data text.
        if (list.size() == 0){
            holder.setText(R.id.tv_average, "平均值:");
            return;
        }
        startTime = list.get(0).getmTime().getTime();
        endTime = list.get(list.size() - 1).getmTime().getTime();
        // Steps always show 7 units, whatever the position.
        visibleRange = 7;
        // A TreeMap sorts keys by time. Two records with the same millisecond timestamp collapse
        // into one, and the later one in list order wins.
        Map<Long, Integer> groupedData = new TreeMap<>();
        List<BarEntry> barEntries = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();
        double sum = 0;
        for (HealthSTEP item : list) {
            groupedData.put(item.getmTime().getTime(), item.getStep());
        }
        // Count minus 0.75 is the right edge of the last 0.5-wide bar. The line form uses the same
        // bound.
        maxX = groupedData.keySet().size() - 0.75f;
        int index = 0;
        for (Long stepTime : groupedData.keySet()) {
            Entry entry;
            if (position < 2) {
                // BarEntry needs x and y in its constructor, and both are overwritten just below.
                entry = new BarEntry(0, 0);
            } else {
                entry = new Entry();
            }
            entry.setX(index++);
            entry.setY(groupedData.get(stepTime));
            // The Long timestamp is passed to Format.format, which treats a Number as epoch
            // milliseconds.
            labels.add(dayFormat.format(stepTime));
            if (position < 2) {
                barEntries.add((BarEntry) entry);
            } else {
                lineEntries.add(entry);
            }
            sum += groupedData.get(stepTime);
        }
        // Only one of the two lists gets entries, so the divisor is the number of distinct
        // timestamps. Example: 1000 and 3000 steps give an average of 2000.0.
        holder.setText(R.id.tv_average, String.format("平均值:%.1f", sum / (barEntries.size() + lineEntries.size())));
        if (position < 2) {
            BarDataSet dataSet = new BarDataSet(barEntries, "");
            styleBarDataSet(dataSet);
            barDataSets.add(dataSet);
        } else {
            LineDataSet dataSet = new LineDataSet(lineEntries, "");
            styleLineDataSet(dataSet);
            lineDataSets.add(dataSet);
        }
    }

    /**
     * Builds one line data set with one point per record at its index, month labels keyed by the
     * index where each month begins, year labels and the average text. It sets maxX and
     * visibleRange for updateChart.
     */
    private List<ILineDataSet> buildLineData(List records, ValueGetter getter, BaseViewHolder holder, int position) {
        if (records == null || records.isEmpty()){
            return new ArrayList<>();
        }
        HealthData first = (HealthData) records.get(0);
        HealthData last = (HealthData) records.get(records.size() - 1);
        startTime = first.getmTime().getTime();
        endTime = last.getmTime().getTime();
        // Scales the span in days by 1E7 so the year keys below are spread apart as integers.
        maxX = (endTime - startTime) / (float) dayMillis * 1E7f;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int startYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1..12.
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.setTimeInMillis(endTime);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        int endYear = calendar.get(Calendar.YEAR);
        int yearDiff = endYear - startYear;
        // Counts the month starts after the first record's month, up to and including the last
        // record's month. Example: first record on 20 March and last on 5 May give 0*12 + 5 - 3 =
        // 2, which yields labels 4月 and 5月 at the first April and first May indexes.
        int diff = yearDiff * 12 + endMonth - startMonth;
        Log.w(logTag, "loadLineDataSet: startMonth " + startMonth + "  endMonth " + endMonth);
        for (int i = 0; i < diff; i++) {
            // startMonth is 1-based while Calendar months are 0-based, so startMonth + i is the
            // month after the start month plus i; Calendar rolls values above 11 into the next year.
            calendar.set(startYear, startMonth + i, 1);
            // Points sit at their index, so the key is the index of the first point in that month;
            // formatMappedLabel looks keys up with the same "%d" form.
            int index = 0;
            while (((HealthData) records.get(index)).getmTime().getTime() < calendar.getTimeInMillis()) index++;
            Log.w(logTag, "loadLineDataSet: index " + index);
            // The label is the month number plus 月, taken after Calendar has rolled any month past
            // December into the next year.
            xLabelsByValue.put(String.format("%d", index), (calendar.get(Calendar.MONTH) + 1) + "月");
        }
        // Adds one key per 1 January after the start year.
        for (int i = 0; i < yearDiff; i++) {
            calendar.set(startYear + i + 1, Calendar.JANUARY, 1);
            // The key is the fraction of the span elapsed at that 1 January times the scaled maxX,
            // truncated to int.
            yearLabels.put(String.format("%d", (int) ((float) (calendar.getTime().getTime() - startTime) / (endTime - startTime) * maxX)),
                    calendar.get(Calendar.YEAR) + "年");
        }
        // Reset to the last index, so the 1E7 scale only affects the year keys.
        maxX = records.size() - 1;
        List<Entry> entries = new ArrayList<>();
        double sum = 0;
        // Each point's x is its index i, so readings are evenly spaced whatever their time gaps.
        // This is why the month keys above can be indexes.
        for (int i = 0; i < records.size(); i++) {
            HealthData data = (HealthData) records.get(i);
            float x = (float) (data.getmTime().getTime() - startTime) / (endTime - startTime) * maxX;
            Log.w(logTag, "loadLineDataSet: x " + x);
            entries.add(new Entry(i, getter.getValue(data)));
            sum += getter.getValue(data);
        }
        // Here the position is 2 or 3, so the range is 25 or 50 points.
        visibleRange = visibleRangeOptions[position];
        // The list was checked non-empty above, so the divisor is at least 1.
        holder.setText(R.id.tv_average, String.format("平均值:%.1f", sum / entries.size()));
        LineDataSet dataSet = new LineDataSet(entries, "");
        styleLineDataSet(dataSet);
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(dataSet);
        return lineDataSets;
    }

    /**
     * Builds two line series at the same indexes, diastolic and systolic, plus a date label per
     * index and the average of each reading.
     */
    private List<ILineDataSet> buildBpLineData(List<HealthBP> list, BaseViewHolder holder, int position) {
        if (list == null || list.isEmpty()){
            return new ArrayList<>();
        }
        List<Entry> lowEntries = new ArrayList<>();
        List<Entry> highEntries = new ArrayList<>();
        double lowSum = 0;
        double highSum = 0;
        for (int i  = 0; i < list.size(); i ++){
            Entry lowEntry = new Entry(i, (float) list.get(i).getDia());
            Entry highEntry = new Entry(i, (float) list.get(i).getSys());
            lowEntries.add(lowEntry);
            highEntries.add(highEntry);
            labels.add(dayFormat.format(list.get(i).getmTime().getTime()));
            lowSum += list.get(i).getDia();
            highSum += list.get(i).getSys();
        }
        // Both lists have one entry per record, so this is the last index.
        maxX = Math.max(lowEntries.size(), highEntries.size()) - 1;
        visibleRange = visibleRangeOptions[position];
        holder.setText(R.id.tv_average, String.format("平均值 低压:%.1f 高压:%.1f", lowSum / list.size(), highSum / list.size()));
        LineDataSet lowData = new LineDataSet(lowEntries, "低压");
        LineDataSet highData = new LineDataSet(highEntries, "高压");
        styleLineDataSet(lowData);
        styleLineDataSet(highData);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lowData);
        dataSets.add(highData);
        return dataSets;
    }

    /**
     * One bar per record at its index, with a date label and the average of the extracted values.
     */
    private List<IBarDataSet> buildBarData(List records, ValueGetter getter, BaseViewHolder holder, int position) {
        if (records == null || records.isEmpty()){
            return new ArrayList<>();
        }
        List<BarEntry> entries = new ArrayList<>();
        double sum = 0;
        for (int i = 0; i < records.size(); i++) {
            HealthData data = (HealthData) records.get(i);
            entries.add(new BarEntry(i, getter.getValue(data)));
            labels.add(dayFormat.format(data.getmTime().getTime()));
            sum += getter.getValue(data);
        }
        // Here the position is 0 or 1, so 5 or 15 bars are visible.
        visibleRange = visibleRangeOptions[position];
        holder.setText(R.id.tv_average, String.format("平均值:%.1f", sum / entries.size()));
        maxX = entries.size() - 0.75f;
        BarDataSet dataSet = new BarDataSet(entries, "");
        styleBarDataSet(dataSet);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        return dataSets;
    }

    /**
     * Each bar's height is the systolic reading, its x-axis label is the diastolic reading and its
     * description is the date. This fills labels and descriptionLabels side by side at the same
     * index.
     */
    private List<IBarDataSet> buildBpBarData(List<HealthBP> list, BaseViewHolder holder, int position) {
        if (list == null || list.isEmpty()){
            return new ArrayList<>();
        }
        List<BarEntry> entries = new ArrayList<>();
        double lowSum = 0;
        double highSum = 0;
        for (int i = 0; i < list.size(); i++) {
            HealthBP data = list.get(i);
            entries.add(new BarEntry(i, (float) data.getSys()));
            // The int cast truncates, so a diastolic value of 79.6 is shown as "79".
            labels.add(String.format("%d", (int) data.getDia()));
            // This must be the separate list set in updateChart, so the dates do not mix with the
            // diastolic labels.
            descriptionLabels.add(dayFormat.format(data.getmTime()));
            lowSum += data.getDia();
            highSum += data.getSys();
        }
        maxX = list.size() - 0.75f;
        visibleRange = visibleRangeOptions[position];
        holder.setText(R.id.tv_average, String.format("平均值 低压:%.1f 高压:%.1f",
                lowSum / list.size(), highSum / list.size()));
        BarDataSet dataSet = new BarDataSet(entries, "高压");
        styleBarDataSet(dataSet);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        return dataSets;
    }

    /**
     * Tick formatter for bar charts that do not switch to bindDayFormatter.
     */
    private static String blankLabel(float value, AxisBase axis) {
        return "";
    }

    /**
     * The int cast truncates, so 3.0 looks up "3". A label appears only at indexes where a month
     * begins, and is empty elsewhere.
     */
    private String formatMappedLabel(float value, AxisBase axis) {
        String key = String.format("%d", (int) value);
        Log.w(logTag, "loadDataView: " + key);
        String label = xLabelsByValue.get(key);
        return TextUtils.isEmpty(label) ? "" : label;
    }

    /**
     * Valid only for heart rate records, because of the cast.
     */
    private static float extractBpm(HealthData record) {
        return ((HealthP) record).getBpm();
    }

    /**
     * Valid only for blood sugar records, because of the cast.
     */
    private static float extractBloodSugar(HealthData record) {
        return (float) ((HealthBS) record).getValue();
    }

    /**
     * Valid only for oxygen records, because of the cast.
     */
    private static float extractSo2(HealthData record) {
        return (float) ((HealthSO2) record).getS();
    }

    /**
     * White bars with white value text, and taps do not highlight a bar.
     */
    private void styleBarDataSet(BarDataSet dataSet) {
        dataSet.setColor(Color.WHITE);
        dataSet.setHighlightEnabled(false);
        dataSet.setValueTextColor(Color.WHITE);
    }

    /**
     * White line with circled points. Value text size 0 hides the numbers on the points, and
     * highlighting is off.
     */
    private void styleLineDataSet(LineDataSet dataSet) {
        dataSet.setHighlightEnabled(false);
        dataSet.setCubicIntensity(0.9f);
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawCircles(true);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setCircleHoleRadius(1.5f);
        dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setCircleColor(0xFF33CC99);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setColor(Color.WHITE);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(0);
        dataSet.setMode(LineDataSet.Mode.LINEAR);
    }
}
