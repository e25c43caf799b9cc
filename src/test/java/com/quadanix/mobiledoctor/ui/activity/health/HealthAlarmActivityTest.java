/*
 * Checks that the alarm screen lists a ward's abnormal readings of the type it was opened with, or
 * a single empty-view row when there are none. The expected rows are built from the API's own
 * answer for the same ward and type. Only the first two labels are pinned to fixed values.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthAlarm;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.http.ApiClient;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J20: a ward's alarms of one type, from the server. */
public class HealthAlarmActivityTest extends JobTestBase {

    private static List<List<String>> rows(HealthAlarmActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(texts(rows.getChildAt(i)));
        return out;
    }

    private static HealthAlarmActivity open(String ward, HealthDataType type) {
        // Both extras are Gson JSON, so the ward arrives as a quoted string and the type as its
        // quoted enum name.
        Intent intent = new Intent().putExtra("data0", new Gson().toJson(ward)).putExtra("data1", new Gson().toJson(type));
        return start(HealthAlarmActivity.class, intent);
    }

    @Test
    public void listsAlarmsWithTypeAndValueOrTheEmptyView() {
        loginDoctor();
        List<List<String>> want = new ArrayList<>();
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<HealthAlarm> alarms = ApiClient.getApiService().getPersonAbnormalHealthData("ward1", "BP").blockingFirst();
        // Each row is getDia, a tilde and getSys, followed by the time to the minute. For the
        // first alarm, dia 98 and sys 156 give "血压：98~156".
        for (HealthAlarm a : alarms) want.add(Arrays.asList("血压：" + a.getDia() + "~" + a.getSys(), minute.format(a.getmTime())));
        assertEquals("血压：98~156", want.get(0).get(0));
        assertEquals("血压：88~145", want.get(1).get(0));

        HealthAlarmActivity bp = open("ward1", HealthDataType.BP);
        // waitFor repeats the comparison, because the rows can appear only after the screen has
        // loaded them; the order must match the API's.
        waitFor(() -> rows(bp).equals(want));
        HealthAlarmActivity none = open("ward2", HealthDataType.BP);
        waitFor(() -> rows(none).equals(Arrays.asList(Arrays.asList("暂无数据"))));
    }
}
