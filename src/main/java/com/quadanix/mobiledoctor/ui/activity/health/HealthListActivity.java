/*
 * Shows one chart row per HealthDataType for the person passed in as an extra, with a radio group
 * above the list that picks the chart period. onRefresh asks the server for that person's records
 * between the last saved sync time and now. It drops an empty reply, groups records by type into
 * typed beans and inserts them through the greenDAO session, then swaps in a fresh adapter so each
 * chart re-reads what was stored. When the request ends, onDataFinished saves the end time per
 * person id so the next refresh starts there, and a period change builds a new adapter because
 * each adapter fixes its period when it is constructed.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthBP;
import com.quadanix.mobiledoctor.bean.health.HealthBS;
import com.quadanix.mobiledoctor.bean.health.HealthData;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.bean.health.HealthP;
import com.quadanix.mobiledoctor.bean.health.HealthSO2;
import com.quadanix.mobiledoctor.bean.health.HealthSTEP;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.base.BaseRecycleActivity;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;
import com.quadanix.mobiledoctor.util.GreenDaoManager;
import com.quadanix.mobiledoctor.util.HealthChartHelper;
import com.quadanix.mobiledoctor.util.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthListActivity extends BaseRecycleActivity {

    /**
     * Period code passed to HealthTypeAdapter and on to HealthChartHelper; it is set only by
     * updatePeriod, using the mapping written above it.
     */
    private int period =0;
    private PersonInfo personInfo;
    private RadioGroup periodGroup;
    private List<BaseViewHolder> viewHolders;
    /**
     * Query window for onRefresh: lastTime is read back from AuthManager and endTime is the
     * current time, formatted with DateJsonAdapter.dateFormat.
     */
    private String endTime, lastTime;

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Hands the detail screen the list mode, the person and the tapped HealthDataType, which
        // is the adapter item at that position.
        startActivityWithData(HealthDetailActivity.class,HealthDetailActivity.LIST_TYPE,personInfo,quickAdapter.getData().get(position));
    }

    @Override
    protected void initViews()
    {
        // createAdapter dereferences personInfo, so it has to be set before any adapter is built,
        // which is why this runs ahead of super.initViews().
        personInfo=getFirstExtra(PersonInfo.class);
        // Inflated without a parent and inserted at index 1 of contentView, which is cast to
        // LinearLayout, so the base layout must be a LinearLayout with at least one child.
        periodGroup= (RadioGroup) getLayoutInflater().inflate(R.layout.item_day_sel,null);
        ((LinearLayout)contentView).addView(periodGroup,1);
        periodGroup.setOnCheckedChangeListener(this::onPeriodChanged);
        super.initViews();
    }

    @Override
    protected void initData() {
        viewHolders=new ArrayList<>();
        // Fills the list with every HealthDataType straight away, so the rows appear before the
        // first fetch returns.
        adapter.setNewData(Arrays.asList(HealthDataType.values()));
        onRefresh();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // The adapter copies period and the person id at construction, so a new period takes
        // effect only through a new adapter, as onPeriodChanged and showTypeList do.
        return new HealthTypeAdapter(period,personInfo.getId());
    }

    /**
     * Nothing to page; onDataFinished turns load-more off after every fetch.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {
        lastTime=AuthManager.getAuthValue(personInfo.getId());
        // If the server returns an empty list, filter ends the stream without calling
        // showTypeList, but doFinally still runs, so endTime is saved and the next refresh starts
        // from it.
        endTime=DateJsonAdapter.dateFormat.format(new Date());
        // Grouping and DAO writes are chained before ioMainTransformer, and onDataFinished after it.
        // dispatchData always returns true, so showTypeList only ever receives true.
        ApiClient.getApiService().searchHealthData(personInfo.getId(),lastTime,endTime)
                .filter(HealthListActivity::isNotEmpty)
                .map(this::groupByType)
                .map(this::dispatchData)
                .compose(RxSchedulers.ioMainTransformer())
                .doOnSubscribe(this::showRefreshing)
                .doFinally(this::onDataFinished)
                .as(bindUntilDestroy())
                .subscribe(this::showTypeList,this::onRefreshError);

    }

    /**
     * Hooked to doOnSubscribe so the spinner shows as soon as the request is subscribed;
     * onDataFinished hides it.
     */
    private void showRefreshing(Disposable disposable) throws Exception
    {
        srefresh.setRefreshing(true);
    }

    // Saves each type's records through the DAO for that type
    private boolean dispatchData(Map<String, List> map)
    {
        // Keys other than the five handled cases are skipped. For {"BP": [b1, b2]}, both records
        // go into HealthBPDao in one insertInTx call.
        for (String type: map.keySet())
        {
            switch (type)
            {
                case "SO2":
                    GreenDaoManager.getHealthDaoSession().getHealthSO2Dao().insertInTx(map.get(type));
                    break;
                case "BP":
                    GreenDaoManager.getHealthDaoSession().getHealthBPDao().insertInTx(map.get(type));
                    break;
                case "BS":
                    GreenDaoManager.getHealthDaoSession().getHealthBSDao().insertInTx(map.get(type));
                    break;
                case "P":
                    GreenDaoManager.getHealthDaoSession().getHealthPDao().insertInTx(map.get(type));
                    break;
                case "STEP":
                    GreenDaoManager.getHealthDaoSession().getHealthSTEPDao().insertInTx(map.get(type));
                    break;
            }

        }
        return true;
    }


    /**
     * Records with a null type are skipped. A type's list is created on its first record even if
     * toTypedData later yields null, so a type whose records all lack readings maps to an empty
     * list, for example {"BS": []}.
     */
    private Map<String,List> groupByType(List<HealthData> list)
    {
        Map<String,List> map=new HashMap<>();
        for (HealthData data:list)
        {
            String type=data.getType();
            if(null==type)
            {
                continue;
            }
            List typeList=map.get(type);
            if(null==typeList)
            {
                typeList=new ArrayList();
                map.put(type,typeList);
            }
            // Returns null when none of the type's reading fields is set; such records are left
            // out of the list.
            HealthData healthData= toTypedData(data);
            if(null!=healthData)
            {
                typeList.add(healthData);
            }
        }
        return map;
    }
    /**
     * The Boolean is not read; a new adapter is built so each chart row queries the freshly stored
     * data for the current period.
     */
    private void showTypeList(Boolean saved) throws Exception
    {
        adapter=createAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setNewData(Arrays.asList(HealthDataType.values()));
    }
    private static boolean isNotEmpty(List list)
    {
        return !list.isEmpty();
    }
    /**
     * Runs after success, error or an empty reply alike, so the spinner always stops and endTime
     * is always stored.
     */
    private void onDataFinished()
    {
        srefresh.setRefreshing(false);
        adapter.setEnableLoadMore(false);
        // Today's date is saved under the person id; the next onRefresh reads it back as lastTime.
        AuthManager.putAuthValue(personInfo.getId(),endTime);
    }
    /**
     * Errors are only logged; nothing is shown to the user.
     */
    private void onRefreshError(Throwable throwable)
    {
        Log.e(simpleName, "onRefresh: ",throwable );
    }

    /**
     * updatePeriod runs first so that createAdapter captures the new period; the new adapter
     * starts with every HealthDataType from its constructor.
     */
    private void onPeriodChanged(RadioGroup group, int checkedId)
    {
        updatePeriod();
        adapter=createAdapter();
        recyclerview.setAdapter(adapter);
    }
    // 0 = day, 1 = week, 2 = month, 3 = year
    private int updatePeriod()
    {
        // A checked id that matches none of the four buttons leaves period at its previous value.
        switch (periodGroup.getCheckedRadioButtonId())
        {
            case R.id.day:
                period=0;
                break;
            case R.id.week:
                period=1;
                break;
            case R.id.month:
                period=2;
                break;
            case R.id.year:
                period=3;
                break;
        }
        return period;
    }
    // Wraps the record in its typed class; records without any reading give null
    private <T extends HealthData>T toTypedData(HealthData data)
    {
        HealthData typedData= null;
        if(null==data.getType())
        {
            typedData=data;
        }
        // A record is kept only if at least one of its reading fields is non-zero. For example, a
        // BP record with sys 0, dia 0 and pul 72 still becomes a HealthBP, while one with all
        // three at 0 stays null.
        switch (data.getType())
        {
            case "SO2":
                if(data.getS()!=0||data.getPi()!=0||data.getPul()!=0)
                {
                    typedData=new HealthSO2(data);
                }
                break;
            case "BP":
                if(data.getSys()!=0||data.getDia()!=0||data.getPul()!=0)
                {
                    typedData=new HealthBP(data);
                }
                break;
            case "BS":
                if(data.getValue()!=0)
                {
                    typedData=new HealthBS(data);
                }
                break;
            case "P":
                if(data.getBpm()!=0)
                {
                    typedData=new HealthP(data);
                }
                break;
            case "STEP":
                if(data.getStep()!=0)
                {
                    typedData=new HealthSTEP(data);
                }
                break;
        }
        // Unchecked cast; groupByType assigns the result to a HealthData, so T resolves to that.
        return (T)typedData;
    }
    /**
     * Always lists all HealthDataType values in layout item_char; period and userId decide what
     * each chart row loads.
     */
    static class HealthTypeAdapter extends BaseQuickAdapter<HealthDataType, BaseViewHolder>
    {
        private int period;
        private String userId;
        public HealthTypeAdapter(int period,String userId) {
            super(R.layout.item_char, Arrays.asList(HealthDataType.values()));
            this.period=period;
            this.userId=userId;
        }

        @Override
        protected int getDefItemViewType(int position) {
            // Shifts enum rows to view types from 1 upward, so position 0 gets type 1 rather than
            // 0. With five types, positions 0 to 4 map to types 1 to 5, and any later positions
            // fall back to the base adapter's type.
            return position<HealthDataType.values().length?position+1:super.getDefItemViewType(position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder= super.onCreateViewHolder(parent, viewType);
            // Only enum rows, which have non-zero types, get a chart set up for the period when
            // the holder is created.
            if(viewType!=0)
            {
                HealthChartHelper.renderChart(viewHolder,period);
            }
            return viewHolder;
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthDataType item) {
            bindItem(helper,item);
        }
        protected void bindItem(BaseViewHolder helper,HealthDataType type)
        {
            // Binding loads the stored data for this user, type and period into the chart that
            // onCreateViewHolder prepared.
            if(helper.getItemViewType()!=0)
            {
                HealthChartHelper.showHealthData(helper,userId,type,period);
            }
        }
    }
}
