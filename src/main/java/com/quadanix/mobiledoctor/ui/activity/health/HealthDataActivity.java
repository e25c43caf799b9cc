/*
 * Lists one person's stored readings of a single health type, read from the local GreenDao
 * database rather than the network. initData takes the person id and type from the extras, sets
 * the title from the type and calls onRefresh. onRefresh runs queryData on an io thread, then
 * returns to the main thread for showData or onDataError. onRequestFinished always ends the
 * refresh and keeps load-more off. Each row shows the entity's own toString and its formatted
 * time.
 */
package com.quadanix.mobiledoctor.ui.activity.health;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.health.HealthData;
import com.quadanix.mobiledoctor.bean.health.HealthDataType;
import com.quadanix.mobiledoctor.db.greendao.HealthBPDao;
import com.quadanix.mobiledoctor.db.greendao.HealthBSDao;
import com.quadanix.mobiledoctor.db.greendao.HealthPDao;
import com.quadanix.mobiledoctor.db.greendao.HealthSO2Dao;
import com.quadanix.mobiledoctor.db.greendao.HealthSTEPDao;
import com.quadanix.mobiledoctor.ui.activity.base.BaseRecycleActivity;
import com.quadanix.mobiledoctor.util.DateUtils;
import com.quadanix.mobiledoctor.util.GreenDaoManager;

import java.util.List;

public class HealthDataActivity extends BaseRecycleActivity {
    private String userId;
    private HealthDataType dataType;
    View emptyView;
    /**
     * Holds the latest query result. queryData writes it on the io thread and then returns it.
     */
    private List dataList;

    @Override
    protected void initViews() {
        super.initViews();
        emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Extras are read by position: the String first and the HealthDataType at index 1.
        // dataType must be non-null because both the title and the query dereference it.
        userId = getFirstExtra(String.class);
        dataType = getExtra(HealthDataType.class, 1);
        titleView.setText(dataType.title);
        onRefresh();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<HealthData, BaseViewHolder>(R.layout.item_health_data, null) {
            @Override
            protected void convert(BaseViewHolder holder, HealthData data) {
                // Row text comes from each entity's toString, so every reading type supplies its
                // own wording.
                holder.setText(R.id.tv_title, data.toString());
                holder.setText(R.id.tv_time, DateUtils.formatDate(data.getmTime(), "yyyy-MM-dd HH:mm"));
            }
        };
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {
        //数据从本地数据库里取
        srefresh.setRefreshing(true);
        // Observable.just emits the type once. subscribeOn moves the map, and with it the database
        // query, onto an io thread. observeOn brings the list back to the main thread before
        // showData touches the adapter.
        addDisposable(io.reactivex.Observable.just(dataType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(type->queryData(type))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(HealthDataActivity.this::onRequestFinished)
                .subscribe(HealthDataActivity.this::showData, HealthDataActivity.this::onDataError));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Picks the DAO matching the type and returns that person's rows, newest mTime first. All five
     * branches build the same query against different tables. A type with no case returns whatever
     * dataList already held.
     */
    private List queryData(HealthDataType dataType){
        Log.w(simpleName, "getData: "+Thread.currentThread());
        switch (dataType){
            case BP:
                dataList = GreenDaoManager.getHealthDaoSession().getHealthBPDao().queryBuilder()
                        .where(HealthBPDao.Properties.personProperty.eq(userId))
                        .orderDesc(HealthBPDao.Properties.mTimeProperty)
                        .list();
                break;
            case STEP:
                dataList = GreenDaoManager.getHealthDaoSession().getHealthSTEPDao().queryBuilder()
                        .where(HealthSTEPDao.Properties.personProperty.eq(userId))
                        .orderDesc(HealthSTEPDao.Properties.mTimeProperty)
                        .list();
                break;
            case SO2:
                dataList = GreenDaoManager.getHealthDaoSession().getHealthSO2Dao().queryBuilder()
                        .where(HealthSO2Dao.Properties.personProperty.eq(userId))
                        .orderDesc(HealthSO2Dao.Properties.mTimeProperty)
                        .list();
                break;
            case P:
                dataList = GreenDaoManager.getHealthDaoSession().getHealthPDao().queryBuilder()
                        .where(HealthPDao.Properties.personProperty.eq(userId))
                        .orderDesc(HealthPDao.Properties.mTimeProperty)
                        .list();
                break;
            case BS:
                dataList = GreenDaoManager.getHealthDaoSession().getHealthBSDao().queryBuilder()
                        .where(HealthBSDao.Properties.personProperty.eq(userId))
                        .orderDesc(HealthBSDao.Properties.mTimeProperty)
                        .list();
                break;
        }
        return dataList;
    }

    /**
     * Runs through doFinally after success, error or disposal, so the spinner started in onRefresh
     * is always stopped.
     */
    private void onRequestFinished() throws Exception {
        adapter.setEnableLoadMore(false);
        srefresh.setRefreshing(false);
    }

    /**
     * Takes a raw List because the five DAOs return different entity types. setNewData replaces
     * the adapter data, while an empty result only installs emptyView and leaves existing rows in
     * place.
     */
    private void showData(List healthDatas) throws Exception {
        if(healthDatas.isEmpty()){
            adapter.setEmptyView(emptyView);
        }else{
            adapter.setNewData(healthDatas);
        }

    }

    /**
     * Errors are only logged; unlike the alarm screen, the user sees no message.
     */
    private void onDataError(Throwable throwable) throws Exception {
        Log.e(simpleName, "onRefresh: ", throwable);
    }
}
