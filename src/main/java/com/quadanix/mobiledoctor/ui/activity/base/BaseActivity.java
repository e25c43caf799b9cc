/*
 * Common base for the app's activities. onCreate sets the layout from getLayoutId, optionally with
 * a toolbar added as the first child, binds views with ButterKnife, and then calls initViews,
 * initData and afterInit in that order. Each activity is tracked in ActivityCollector from
 * onCreate to onDestroy. Subscriptions added through addDisposable are disposed on destroy, and
 * page analytics go to MobclickAgent. While resumed, local health-alarm broadcasts show a dialog.
 * Objects are passed between activities as JSON strings under the keys "data0", "data1" and so on.
 */
package com.quadanix.mobiledoctor.ui.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.util.ActivityCollector;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    public final String simpleName = getClass().getSimpleName();
    protected final String TAG = simpleName;
    /**
     * Created with the object, so addDisposable works at any point. Once disposed in onDestroy,
     * any later addition is disposed at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView rightButtonView;
    protected View contentView;
    protected Activity activity;
    protected Context context;
    protected WeakContextHandler weakHandler;

    /**
     * Ends a stream when this activity reaches the given lifecycle event.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle(Lifecycle.Event event) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event));
    }

    protected <T> AutoDisposeConverter<T> bindUntilDestroy() {
        return bindLifecycle(Lifecycle.Event.ON_DESTROY);
    }

    public static class WeakContextHandler extends Handler {
        private WeakReference<Context> contextRef;

        public WeakContextHandler(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        public WeakReference<Context> getContext() {
            return contextRef;
        }
    }


    /**
     * 获取启动的Extra
     */
    public <T> T getFirstExtra(Class<T> clazz) {
        // Same as getExtra(clazz, 0); it returns null when the key is absent.
        String extra = getIntent().getStringExtra("data0");
        if (extra == null) return null;
        return new Gson().fromJson(extra, clazz);
    }

    public <T> T getExtra(Class<T> clazz, int index) {
        // The index is the position in startActivityWithData's varargs: after
        // startActivityWithData(X.class, a, b), getExtra(B.class, 1) reads b.
        String extra = getIntent().getStringExtra("data" + index);
        if (extra == null) return null;
        return new Gson().fromJson(extra, clazz);
    }

    /**
     * 方便跳转附带数据
     */
    public void startActivityWithData(Class clazz, Object... datas) {
        Intent intent = new Intent(this, clazz);
        for (int i = 0; i < datas.length; i++) {
            // Each object is serialized on its own under "data" plus its index.
            intent.putExtra("data" + i, new Gson().toJson(datas[i]));
        }
        startActivity(intent);
    }

    public void startActivityForResultWithData(int code, Class clazz, Object... datas) {
        Intent intent = new Intent(this, clazz);
        for (int i = 0; i < datas.length; i++) {
            intent.putExtra("data" + i, new Gson().toJson(datas[i]));
        }
        // Same key scheme as startActivityWithData, with code passed back in onActivityResult.
        startActivityForResult(intent, code);
    }

    /**
     * 返回值id
     */
    protected abstract int getLayoutId();

    /**
     * 是否显示 Toolbar
     *
     * @return true：显示Toolbar，false：不显示Toolbar
     */
    public boolean hasToolbar() {
        // Subclasses that return false get the layout set directly, with no toolbar and no
        // LinearLayout requirement.
        return true;
    }

    /**
     * 初始化View
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * Init 完成之后工作
     */
    protected void afterInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        ActivityCollector.getInstance().addActivity(this);
        int layoutId = getLayoutId();
        if (hasToolbar()) {
            contentView = View.inflate(this, layoutId, null);
            // The toolbar is added at index 0 of the root view, so the root view must be a
            // LinearLayout; otherwise onCreate throws.
            if (!(contentView instanceof LinearLayout)) {
                throw new RuntimeException("跟布局必须是LineLayout");
            }
            toolbar = (Toolbar) View.inflate(this, R.layout.view_action_bar, null);
            titleView = toolbar.findViewById(R.id.title);
            // Takes the title the activity has at this point, before any subclass code runs.
            titleView.setText(getTitle());
            rightButtonView = toolbar.findViewById(R.id.btn_right);
            ((LinearLayout) contentView).addView(toolbar, 0);
            // The navigation icon behaves like the Back key.
            toolbar.setNavigationOnClickListener(this::onNavigationBack);
            setContentView(contentView);
        } else {
            setContentView(layoutId);
        }
        // Binding comes after setContentView so the ids resolve, and before initViews so
        // subclasses can use the bound fields there.
        ButterKnife.bind(this);
        initViews();
        initData();
        afterInit();
    }

    private void onNavigationBack(View view) {
        onBackPressed();
    }

    protected void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
        // The receiver is registered only between onResume and onPause, so alarms sent while
        // paused are not shown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());

        // Must be the same action string that onReceive checks.
        IntentFilter alarmIntentFilter = new IntentFilter("quadanix.smallapple.action.healthalarm");
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, alarmIntentFilter);
    }

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "quadanix.smallapple.action.healthalarm")) {
                // The dialog shows the intent's "alert" extra as its message, over this activity.
                new AlertDialog.Builder(activity)
                        .setTitle("健康告警")
                        .setMessage(intent.getStringExtra("alert"))
                        .setPositiveButton("确定", this::onAlertConfirm)
                        .setNegativeButton("取消", null)
                        .create()
                        .show();

            }
        }

        private void onAlertConfirm(DialogInterface dialog, int which) {

        }
    };
}
