/*
 * Checks that the health overview syncs a ward's readings from the server into the local store and
 * shows one row per type with title, value and period average. It also checks that a refresh adds
 * nothing already stored, and that a row opens the detail screen.
 * readingsWithoutAnyValueAreNotStored adds extra readings to the server with addReading to see
 * which ones the sync drops. stored() totals all five local tables, so a sync's effect is a single
 * number.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanix.mobiledoctor.JobTestBase;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.db.greendao.DaoSession;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;
import com.quadanix.mobiledoctor.util.GreenDaoManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** J17: the health overview syncs a ward's readings and shows a chart row per type. */
@Config(qualifiers = "h2000dp")
public class HealthListActivityTest extends JobTestBase {

    private HealthListActivity open(String ward) {
        loginDoctor();
        Intent intent = new Intent().putExtra("data0",
                new Gson().toJson(ApiClient.getApiService().findPersonInfo(ward).blockingFirst()));
        return start(HealthListActivity.class, intent);
    }

    private static List<String> row(HealthListActivity list, int index) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Returns null until index + 1 rows are laid out, so waitFor conditions can test for null
        // before reading a row. The class's tall h2000dp screen leaves room for all five rows.
        return rows.getChildCount() > index ? texts(rows.getChildAt(index)) : null;
    }

    private static long stored() {
        DaoSession db = GreenDaoManager.getHealthDaoSession();
        return db.getHealthBPDao().count() + db.getHealthBSDao().count() + db.getHealthPDao().count()
                + db.getHealthSO2Dao().count() + db.getHealthSTEPDao().count();
    }

    @Test
    public void syncsReadingsAndShowsEachTypeForTheChosenPeriod() {
        HealthListActivity list = open("ward1");
        // Today: the newest reading of each type is the only one.
        List<String> bp = Arrays.asList("血压指标", "98.00~156.00 毫米汞柱");
        // Requiring row 4 means all five type rows are present before any of their texts are
        // compared.
        waitFor(() -> row(list, 4) != null && row(list, 0).subList(0, 2).equals(bp));
        assertEquals(Arrays.asList("血糖", "6.20 毫摩尔/升"), row(list, 1).subList(0, 2));
        assertEquals(Arrays.asList("心率", "112 次/分"), row(list, 2).subList(0, 2));
        assertEquals(Arrays.asList("血氧饱和度", "97.00 %"), row(list, 3).subList(0, 2));
        assertEquals(Arrays.asList("活动量", "2350 活动量", "平均值:2350.0"),
                Arrays.asList(row(list, 4).get(0), row(list, 4).get(1), row(list, 4).get(3)));
        assertEquals("平均值 低压:98.0 高压:156.0", row(list, 0).get(3));
        // Twenty readings, four per type, which is also the base the next case adds to.
        assertEquals(20, stored());
        // A refresh asks only for what came after the last sync.
        list.onRefresh();
        waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.srefresh)).isRefreshing());
        // The total is unchanged, so the refresh stored no second copy of any reading.
        assertEquals(20, stored());

        // This week: BP 156/98, 128/82 and 145/88.
        click(list, R.id.week);
        // The week's average comes from three readings, (98 + 82 + 88) / 3 = 89.3, while the value
        // text still shows the newest reading.
        waitFor(() -> "平均值 低压:89.3 高压:143.0".equals(row(list, 0).get(3)));
        assertEquals("98.00~156.00 毫米汞柱", row(list, 0).get(1));

        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(2).performClick();
        Intent next = nextStarted(list);
        assertEquals(HealthDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("\"LIST\"", "\"P\""), Arrays.asList(next.getStringExtra("data0"), next.getStringExtra("data2")));
    }

    @Test
    public void readingsWithoutAnyValueAreNotStored() throws Exception {
        // Only pul 70 on BP and pi 3.0 on SO2 are nonzero, so BP and SO2 go from 4 to 5 and the
        // total from 20 to 22. The other six readings are dropped.
        for (String reading : new String[]{"{type:BP,sys:0,dia:0,pul:0}", "{type:BP,pul:70}", "{type:SO2}",
                "{type:SO2,pi:3.0}", "{type:BS,value:0}", "{type:P,bpm:0}", "{type:STEP,step:0}", "{type:XX,value:5}"}) {
            addReading(server, "ward1", reading);
        }
        open("ward1");
        waitFor(() -> stored() == 22);
        DaoSession db = GreenDaoManager.getHealthDaoSession();
        assertEquals(Arrays.asList(5L, 4L, 4L, 5L, 4L), Arrays.asList(db.getHealthBPDao().count(),
                db.getHealthBSDao().count(), db.getHealthPDao().count(), db.getHealthSO2Dao().count(), db.getHealthSTEPDao().count()));
    }

    /** Puts a reading of a second ago into the stand-in's store (it has no API for adding one). */
    @SuppressWarnings("unchecked")
    static void addReading(Object server, String ward, String json) throws Exception {
        JsonObject reading = JsonParser.parseString(json).getAsJsonObject();
        reading.addProperty("person", ward);
        // The id is tied to the reading's JSON text, so readings with different text get separate
        // ids.
        reading.addProperty("id", "zero" + json.hashCode());
        // Stamped one second in the past, in the same format DateJsonAdapter uses for dates.
        reading.addProperty("mTime", DateJsonAdapter.dateFormat.format(new Date(System.currentTimeMillis() - 1000)));
        // Reflection opens the private readings field of whatever class server is. The cast below
        // assumes it holds a List of JsonObject.
        Field readings = server.getClass().getDeclaredField("readings");
        readings.setAccessible(true);
        ((List<JsonObject>) readings.get(server)).add(reading);
    }
}
