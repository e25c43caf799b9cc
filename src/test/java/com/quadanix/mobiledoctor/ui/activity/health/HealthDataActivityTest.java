/*
 * Checks that the readings screen lists what is already stored locally for one ward and type,
 * newest first. It also checks the type's title and an empty-view row for a ward with nothing
 * stored. The store is filled first by opening the overview screen for ward1, which syncs that
 * ward's readings.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.util.GreenDaoManager;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** J19: the stored readings of one ward and type, newest first. */
public class HealthDataActivityTest extends JobTestBase {

    private static List<String> values(HealthDataActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        List<String> out = new ArrayList<>();
        // Only each row's first text, the value with its unit, is collected; the time is checked
        // separately below.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(texts(rows.getChildAt(i)).get(0));
        return out;
    }

    private static HealthDataActivity open(String ward, HealthDataType type) {
        Intent intent = new Intent().putExtra("data0", new Gson().toJson(ward)).putExtra("data1", new Gson().toJson(type));
        return start(HealthDataActivity.class, intent);
    }

    @Test
    public void listsStoredReadingsNewestFirstOrTheEmptyView() {
        loginDoctor();
        Intent intent = new Intent().putExtra("data0",
                new Gson().toJson(ApiClient.getApiService().findPersonInfo("ward1").blockingFirst()));
        start(HealthListActivity.class, intent);
        // Waiting for four stored pulse readings makes sure the sync is done before the readings
        // screen reads the store.
        waitFor(() -> GreenDaoManager.getHealthDaoSession().getHealthPDao().count() == 4);

        HealthDataActivity pulse = open("ward1", HealthDataType.P);
        waitFor(() -> values(pulse).equals(Arrays.asList("112 次/分", "74 次/分", "80 次/分", "70 次/分")));
        assertEquals("心率", ((TextView) pulse.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = pulse.findViewById(R.id.recyclerview);
        // The newest row's second text starts with today's date in yyyy-MM-dd form, which is its
        // first ten characters.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), texts(rows.getChildAt(0)).get(1).substring(0, 10));
        HealthDataActivity other = open("ward2", HealthDataType.P);
        waitFor(() -> values(other).equals(Arrays.asList("暂无数据")));
    }
}
