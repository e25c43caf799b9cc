/*
 * Exercises the per-type detail screen: unit, threshold and value texts, the average for a chosen
 * period, and the range dialogs that check input and save a threshold. It also covers the links on
 * to readings, alarms and chat, month labels on the line chart, and which readings an ALARM-mode
 * sync keeps. The screen comes either from the overview list's click intent or from open(), which
 * sends mode, ward record and type as Gson JSON. confirm() drives the most recent dialog, and
 * saved() reads the threshold back from the server to show it was stored.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import static com.quadanix.mobiledoctor.ui.activity.health.HealthListActivityTest.addReading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.gson.Gson;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.bean.health.HealthP;
import com.quadanix.mobiledoctor.bean.health.HealthThreshold;
import com.quadanix.mobiledoctor.db.greendao.DaoSession;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.GreenDaoManager;
import com.quadanix.mobiledoctor.widget.RangeBpDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** J18: the detail of one type: chart by period, threshold, range dialogs and the links on. */
public class HealthDetailActivityTest extends JobTestBase {

    private HealthDetailActivity open(String mode, String ward, HealthDataType type) {
        Intent intent = new Intent().putExtra("data0", new Gson().toJson(mode))
                .putExtra("data1", new Gson().toJson(ApiClient.getApiService().findPersonInfo(ward).blockingFirst()))
                .putExtra("data2", new Gson().toJson(type));
        HealthDetailActivity detail = start(HealthDetailActivity.class, intent);
        // Waiting until the threshold is cached ensures the screen has fetched it before a case
        // reads the range text or opens a dialog.
        waitFor(() -> AuthManager.getHealthThreshold(ward, type.name()) != null);
        return detail;
    }

    private static String text(HealthDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static HealthThreshold saved(String ward, HealthDataType type) {
        return ApiClient.getApiService().getThreshold(ward, type.name()).blockingFirst();
    }

    /** Types the values into the latest dialog's fields (null leaves one as it is) and confirms. */
    private static Dialog confirm(String toast, String... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> fields = all(dialog.getWindow().getDecorView(), EditText.class);
        for (int i = 0; i < values.length; i++) {
            // A null value skips its field, so consecutive calls build on the text the previous
            // call left there.
            if (values[i] != null) fields.get(i).setText(values[i]);
        }
        ShadowToast.reset();
        for (Button button : all(dialog.getWindow().getDecorView(), Button.class)) {
            // Buttons are matched by their confirm label rather than by position in the dialog.
            if (button.getText().toString().equals("确定")) button.performClick();
        }
        if (toast != null) waitForToast(toast);
        return dialog;
    }

    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        // Walks the view tree depth first, so fields come back in layout order and values[i] goes
        // to the i-th EditText.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    @Test
    public void showsChartAndThresholdThenSavesANewRangeAndLinksOn() {
        loginDoctor();
        Intent intent = new Intent().putExtra("data0",
                new Gson().toJson(ApiClient.getApiService().findPersonInfo("ward1").blockingFirst()));
        HealthListActivity list = start(HealthListActivity.class, intent);
        waitFor(() -> GreenDaoManager.getHealthDaoSession().getHealthBPDao().count() == 4);
        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        HealthDetailActivity detail = start(HealthDetailActivity.class, nextStarted(list));
        waitFor(() -> AuthManager.getHealthThreshold("ward1", "BP") != null);

        assertEquals(Arrays.asList("毫米汞柱", "低压 60~90 高压 90~140", "98.00~156.00 毫米汞柱"),
                Arrays.asList(text(detail, R.id.unit), text(detail, R.id.setting_range), text(detail, R.id.tv_value)));
        click(detail, R.id.week);
        // Week average: low is (98 + 82 + 88) / 3 = 89.3, and high is (156 + 128 + 145) / 3 =
        // 143.0.
        assertEquals("平均值 低压:89.3 高压:143.0", text(detail, R.id.tv_average));

        click(detail, R.id._setting_range);
        // The fields are high upper, low upper, high lower and low lower. So 150, 95, 100 and 65
        // read back as low 65~95 and high 100~150.
        Dialog dialog = confirm(null, "150", "95", "100", "65");
        assertEquals("低压 65~95 高压 100~150", text(detail, R.id.setting_range));
        assertFalse(dialog.isShowing());
        waitFor(() -> AuthManager.getHealthThreshold("ward1", "BP").getBP_high_upper() == 150);
        HealthThreshold saved = saved("ward1", HealthDataType.BP);
        assertEquals(Arrays.asList(150, 95, 100, 65), Arrays.asList(saved.getBP_high_upper(), saved.getBP_low_upper(), saved.getBP_high_low(), saved.getBP_low_low()));
        // Only 156/98 is outside the new range.
        assertEquals(1, ApiClient.getApiService().getPersonAbnormalHealthData("ward1", "BP").blockingFirst().size());

        click(detail, R.id.show_data);
        Intent data = nextStarted(detail);
        assertEquals(HealthDataActivity.class.getName(), data.getComponent().getClassName());
        // Gson wraps each string in quotes, so the extras are compared with the quotes included.
        assertEquals(Arrays.asList("\"ward1\"", "\"BP\""), Arrays.asList(data.getStringExtra("data0"), data.getStringExtra("data1")));
        click(detail, R.id.alarm);
        assertEquals(HealthAlarmActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        click(detail, R.id.btn_right);
        Uri chat = nextStarted(detail).getData();
        // The chat link carries the ward id as targetId and the ward's name as title in its query.
        assertEquals(Arrays.asList("ward1", "李桂兰"), Arrays.asList(chat.getQueryParameter("targetId"), chat.getQueryParameter("title")));
    }

    @Test
    public void bloodPressureDialogNeedsFourNumbersEachUpperAboveItsLower() {
        loginDoctor();
        HealthDetailActivity detail = open("LIST", "ward2", HealthDataType.BP);
        assertEquals("未设置", text(detail, R.id.setting_range));
        // Before any threshold is set, the alarm link answers with a toast asking for one.
        click(detail, R.id.alarm);
        assertEquals("请先设置阈值", ShadowToast.getTextOfLatestToast());

        click(detail, R.id._setting_range);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RangeBpDialog);
        // Traced over high upper, low upper, high lower and low lower: an empty field fails first,
        // and "14x" fails parsing. Then -1 fails the positive check. After that, 140/90/140/60
        // fails because high upper equals high lower, and 140/60/90/60 fails because low upper
        // equals low lower, so each upper must be strictly greater than its lower.
        confirm("请输入完整阈值范围", "", "90", "90", "60");
        confirm("无效数字", "14x");
        confirm("最低值必须大于0", "140", null, "-1");
        confirm("最高值需大于最低值", null, null, "140");
        Dialog dialog = confirm("最高值需大于最低值", null, "60", "90");
        assertTrue(dialog.isShowing());
        assertEquals("未设置", text(detail, R.id.setting_range));
        // Every attempt was refused, so ward2's saved high upper is still 0.
        assertEquals(0, saved("ward2", HealthDataType.BP).getBP_high_upper());
    }

    @Test
    public void rangeDialogNeedsNumbersAndMaxNotBelowMinOrOnlyAMinimum() {
        loginDoctor();
        HealthDetailActivity pulse = open("LIST", "ward2", HealthDataType.P);
        click(pulse, R.id._setting_range);
        // In this dialog an empty field is reported as an invalid number, not as incomplete input.
        confirm("无效数字", "", "100");
        confirm("无效数字", "60", "1x");
        confirm("最低值必须大于0", "-1", "100");
        confirm("最高值需大于最低值", "60", "59");
        // Unlike the blood-pressure dialog, an equal minimum and maximum is accepted, and both are
        // shown with two decimals.
        confirm(null, "60", "60");
        assertEquals("60.00~60.00", text(pulse, R.id.setting_range));
        waitFor(() -> AuthManager.getHealthThreshold("ward2", "P").getP_upper() == 60);
        assertEquals(Arrays.asList(60, 60), Arrays.asList(saved("ward2", HealthDataType.P).getP_low(), saved("ward2", HealthDataType.P).getP_upper()));

        HealthDetailActivity oxygen = open("LIST", "ward2", HealthDataType.SO2);
        click(oxygen, R.id._setting_range);
        // The oxygen dialog disables its second field, so the "x" typed there below makes no
        // difference and only the minimum of 90 is saved.
        assertFalse(all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(1).isEnabled());
        confirm(null, "90", "x");
        assertEquals("最低90.00", text(oxygen, R.id.setting_range));
        waitFor(() -> AuthManager.getHealthThreshold("ward2", "SO2").getSO2_low() == 90);
        assertEquals(90, saved("ward2", HealthDataType.SO2).getSO2_low());

        HealthDetailActivity sugar = open("LIST", "ward2", HealthDataType.BS);
        click(sugar, R.id._setting_range);
        confirm(null, "3.9", "7.8");
        assertEquals("3.90~7.80", text(sugar, R.id.setting_range));
        waitFor(() -> AuthManager.getHealthThreshold("ward2", "BS").getBS_upper() == 7.8f);
        assertEquals(Arrays.asList(3.9f, 7.8f), Arrays.asList(saved("ward2", HealthDataType.BS).getBS_low(), saved("ward2", HealthDataType.BS).getBS_upper()));
    }

    /** A line chart names each month that starts within it at the first reading of that month. */
    @Test
    public void lineChartNamesAMonthAtItsFirstReading() {
        loginDoctor();
        Calendar day = Calendar.getInstance();
        // Readings go on day 15, two months back and then one month back. Being mid-month, the
        // first reading falls after its month began, while the second month begins between the two
        // readings.
        day.add(Calendar.MONTH, -2);
        day.set(Calendar.DAY_OF_MONTH, 15);
        String month = null;
        for (int i = 0; i < 2; i++, day.add(Calendar.MONTH, 1)) {
            // Calendar months are zero-based, hence the +1. After the loop, month holds the later
            // month's label, which the chart shows at index 1 while index 0 gets none.
            month = (day.get(Calendar.MONTH) + 1) + "月";
            HealthP reading = new HealthP();
            reading.setPerson("ward3");
            reading.setMTime(day.getTime());
            reading.setBpm(70);
            GreenDaoManager.getHealthDaoSession().getHealthPDao().insert(reading);
        }
        HealthDetailActivity detail = open("LIST", "ward3", HealthDataType.P);
        click(detail, R.id.year);
        XAxis axis = ((LineChart) detail.findViewById(R.id.lineChart)).getXAxis();
        assertEquals(Arrays.asList("", month),
                Arrays.asList(axis.getValueFormatter().getFormattedValue(0, axis), axis.getValueFormatter().getFormattedValue(1, axis)));
    }

    @Test
    public void alarmModeSyncStoresOnlyReadingsWithAValue() throws Exception {
        // Of these eight, only the BP reading with dia 70 and the SO2 reading with s 90 have a
        // nonzero value of a known type. The others are all zero, empty, or of type XX.
        for (String reading : new String[]{"{type:BP,sys:0,dia:0,pul:0}", "{type:BP,dia:70}", "{type:SO2}",
                "{type:SO2,s:90}", "{type:BS,value:0}", "{type:P,bpm:0}", "{type:STEP,step:0}", "{type:XX,value:5}"}) {
            addReading(server, "ward2", reading);
        }
        loginDoctor();
        // The wait sums all five tables, so the ALARM-mode sync is checked across every type, not
        // just the BS one opened.
        open("ALARM", "ward2", HealthDataType.BS);
        DaoSession db = GreenDaoManager.getHealthDaoSession();
        waitFor(() -> db.getHealthBPDao().count() + db.getHealthBSDao().count() + db.getHealthPDao().count()
                + db.getHealthSO2Dao().count() + db.getHealthSTEPDao().count() == 16);
        assertEquals(Arrays.asList(4L, 4L, 2L, 3L, 3L), Arrays.asList(db.getHealthBPDao().count(),
                db.getHealthBSDao().count(), db.getHealthPDao().count(), db.getHealthSO2Dao().count(), db.getHealthSTEPDao().count()));
    }
}
