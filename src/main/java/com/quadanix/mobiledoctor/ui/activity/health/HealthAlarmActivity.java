/*
 * Shows a list of abnormal health readings for one person and one reading type, fetched from the
 * server. initData reads the person id and type from the launch extras and calls onRefresh, which
 * issues the API request. The adapter renders each HealthAlarm as a line built by formatAlarm plus
 * a formatted time. doFinally hands control to onRequestFinished whether the request succeeds or
 * fails. Load-more is switched off after every request and onLoadMoreRequested does nothing, so
 * results are never paged.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthAlarm;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.base.BaseRecycleActivity;
import com.quadanix.mobiledoctor.util.DateUtils;
import com.quadanix.mobiledoctor.util.RxUtil;

import java.util.List;

public class HealthAlarmActivity extends BaseRecycleActivity {


    private String userId;


    private HealthDataType dataType;

    View emptyView;

    @Override
    protected void initViews() {
        super.initViews();
        // The view is inflated with the recycler's parent supplying layout params but is not
        // attached (false), so the adapter can install it later as its empty view.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
    }

    @Override
    protected void initData() {
        // The id is the first String extra and the type is the extra at index 1; both must be set
        // here before onRefresh, which reads them.
        userId = getFirstExtra(String.class);
        dataType = getExtra(HealthDataType.class, 1);
        onRefresh();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<HealthAlarm, BaseViewHolder>(R.layout.item_health, null) {
            @Override
            protected void convert(BaseViewHolder holder, HealthAlarm healthAlarm) {
                holder.setText(R.id.tv_alarm, formatAlarm(healthAlarm));
                holder.setText(R.id.tv_time, DateUtils.formatDate(healthAlarm.getmTime(), "yyyy-MM-dd HH:mm"));
            }
        };
    }

    /**
     * Builds the display line by filling the health_alarm format string with a type label and a
     * value. A type code outside the five cases leaves both as empty strings.
     */
    private String formatAlarm(HealthAlarm healthAlarm){
        String value = "", type = "";
        switch (healthAlarm.getType()){
            case "BP":
                type = "血压";
                // For BP the dia and sys values are joined with a tilde, so dia 80 and sys 120
                // give "80~120".
                value = healthAlarm.getDia() + "~" + healthAlarm.getSys();
                break;
            case "BS":
                type = "血糖";
                value = healthAlarm.getValue() + "";
                break;
            case "SO2":
                type = "血氧";
                value = healthAlarm.getS() + "";
                break;
            case "P":
                type = "心率";
                value = healthAlarm.getBpm() + "";
                break;
            case "STEP":
                type = "活动量";
                value = healthAlarm.getStep() + "";
                break;
        }
        return String.format(getString(R.string.health_alarm), type, value);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {
        // With no person id nothing is requested, so onRequestFinished does not run either.
        if(TextUtils.isEmpty(userId))
            return;
        // dataType.name() passes the enum constant's name, for example BP, as the type argument.
        // The subscription is registered through addDisposable.
        addDisposable(
                ApiClient.getApiService().getPersonAbnormalHealthData(userId, dataType.name())
                        .compose(RxUtil.schedulerTransformer())
                        .doFinally(HealthAlarmActivity.this::onRequestFinished)
                        .subscribe(HealthAlarmActivity.this::showAlarms, HealthAlarmActivity.this::onAlarmError));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private void onRequestFinished() throws Exception {
        srefresh.setRefreshing(false);
        adapter.setEnableLoadMore(false);
    }

    /**
     * Replaces the list contents in both branches. In the empty branch, clearing getData()
     * directly does not inform the adapter, so an explicit notify is needed to drop the old rows
     * and show emptyView.
     */
    private void showAlarms(List<HealthAlarm> healthAlarms) throws Exception {
        if(healthAlarms.isEmpty()){
            adapter.getData().clear();
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }else{
            adapter.getData().clear();
            adapter.addData(healthAlarms);
        }

    }

    /**
     * Failures are logged and reported only by a short toast. The list keeps whatever it showed
     * before.
     */
    private void onAlarmError(Throwable throwable) throws Exception {
        Log.e(simpleName, "getHealthAlamData: ", throwable);
        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.net_fail));
    }

}
