/*
 * Hosts the four-tab home screen, connects the RongIM client with the saved person's token, and
 * handles device-code scans and forced logouts. initViews builds the fragment list that
 * NavigationScrollView pages through, and onActivityResult relies on that order when it looks at
 * index 3 for the UserFragment's camera helper. initData registers a local receiver for
 * connection-status broadcasts, and onDestroy unregisters it. A kicked-offline status is sent back
 * to this activity, where onNewIntent shows a dialog that cannot be cancelled; its button clears
 * the saved person and auth state and finishes. Back presses need two taps within 1500 ms to close
 * every tracked activity.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.ui.fragment.ContactFragment;
import com.quadanix.mobiledoctor.ui.fragment.ConversationListFragment;
import com.quadanix.mobiledoctor.ui.fragment.HealthFragment;
import com.quadanix.mobiledoctor.ui.fragment.UserFragment;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.ActivityCollector;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.ToastUtil;
import com.quadanix.mobiledoctor.util.camera.CameraHelper;
import com.quadanix.mobiledoctor.widget.LoadingDialog;
import com.quadanix.mobiledoctor.widget.NavigationScrollView;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Set by the first back press and cleared 1500 ms later by resetExitPending; while it is true,
     * a second press closes all activities.
     */
    private boolean exitPending;

    /**
     * Public static flag that PersonDetailActivity sets to true after a contact has been added.
     */
    public static boolean friendAdded;
    @BindView(R.id.nsv)
    NavigationScrollView nsv;

    /**
     * Tab fragments in display order: conversations 0, contacts 1, health 2, user 3.
     * onActivityResult depends on index 3 being the UserFragment.
     */
    private ArrayList<Fragment> fragments;

    public static boolean friendRemoved;

    /**
     * Listens for local connection-status broadcasts; the status arrives as a serializable extra
     * under "extra_status".
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_connection_status_changed")) {
                RongIMClient.ConnectionStatusListener.ConnectionStatus status = (RongIMClient.ConnectionStatusListener.ConnectionStatus) intent.getSerializableExtra("extra_status");
                if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    // The received intent is reused, so its action is kept; when the intent
                    // reaches onNewIntent, that action shows the logout dialog. Other statuses are
                    // ignored.
                    intent.setClass(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Bound to the dialog's confirm button: clears the stored person, logs out of AuthManager,
     * then finishes this activity.
     */
    private void logout(DialogInterface dialog, int which) {
        Person.save(null);
        AuthManager.logout();
        finish();
    }

    /**
     * Starts the RongIM connection asynchronously; each callback only logs its outcome, so success
     * or failure shows up only in the log.
     */
    private void connectRongIM(String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("LoginActivity", "--onSuccess---" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("LoginActivity", "--onError" + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Log.d("LoginActivity", "--onTokenIncorrect");
            }
        });
    }

    /**
     * Success handler for the device-code lookup: passes the found person as a parcelable extra
     * and the scanned id under "IMEI" to PersonDetailActivity, which reads both in its initData.
     */
    private void openPersonDetail(String imei, PersonInfo personInfo) throws Exception {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.personInfoExtra, personInfo);
        intent.putExtra("IMEI", imei);
        startActivity(intent);
    }

    /**
     * Hands the error to RxUtil.handleError and adds the returned disposable to the activity's
     * subscriptions.
     */
    private void onRequestError(Throwable throwable) throws Exception {
        addDisposable(RxUtil.handleError(throwable));
    }

    private void resetExitPending() {
        exitPending = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        fragments = new ArrayList<>();
        fragments.add(new ConversationListFragment());
        fragments.add(new ContactFragment());
        fragments.add(new HealthFragment());
        fragments.add(new UserFragment());

        // Gives the view the fragment manager and the list, then selects tab 0 (conversations) as
        // the starting page.
        nsv.setFragmentmanger(getSupportFragmentManager());
        nsv.setFragments(fragments);
        nsv.setItem(0);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy; LocalBroadcastManager delivers only
        // broadcasts sent inside this app.
        IntentFilter filter = new IntentFilter("action_connection_status_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 256 with RESULT_OK is treated as a scan result; any other request or result goes
        // to the UserFragment's CameraHelper.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            // The pattern's class [\d\w\W] matches any character, so the check needs only a DEVICE
            // or DIVICE prefix followed by at least 14 characters; "DEVICE:1234" fails with only
            // 4.
            String result = data.getStringExtra("result").trim();
            // A scanned device code looks like "DEVICE:<id>" (also accepts the "DIVICE" spelling)
            if (TextUtils.isEmpty(result) || !result.matches("(DEVICE|DIVICE):[\\d\\w\\W]{14,}")) {
                com.blankj.utilcode.util.ToastUtils.showShort("格式不匹配");
                return;
            }
            // Keeps the text between the first and second colon. For "DIVICE:86012345678901", imei
            // becomes "86012345678901" and the lookup identifier is rebuilt as
            // "DEVICE:86012345678901", so either prefix is sent as DEVICE.
            final String imei = result.split(":")[1];
            final String identifier = "DEVICE:" + imei;
            // The dialog is dismissed in doFinally, so it closes on both success and error.
            LoadingDialog dialog = LoadingDialog.showDialog(this);
            addDisposable(ApiClient.getApiService().searchPersonByIdentifier(identifier)
                    .compose(RxUtil.schedulerTransformer())
                    .doFinally(() -> dialog.dismiss())
                    .subscribe(personInfo -> openPersonDetail(imei, personInfo), this::onRequestError));
        } else {
            // Index 3 is the UserFragment added in initViews; the result is forwarded only when
            // that fragment has a CameraHelper.
            Fragment fragment = fragments.get(3);
            if (fragment instanceof UserFragment) {
                CameraHelper cameraHelper = ((UserFragment) fragment).getCameraHelper();
                if (cameraHelper != null) {
                    cameraHelper.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only arms the exit and schedules the reset; a second press within 1500
        // ms reaches the else branch.
        if (!exitPending) {
            ToastUtil.showToast("再按一次退出应用");
            exitPending = true;
            new Handler().postDelayed(this::resetExitPending, 1500);
        } else {
            // Closes every activity tracked by ActivityCollector, not only this one.
            ActivityCollector.getInstance().finishAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The RongIM connection is tried only when a saved person exists; without one the screen
        // still opens, but it does not connect.
        Person me = Person.me();
        if (me != null) {
            connectRongIM(me.getRongToken());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Handles only the action sent back by connectionReceiver. The user must confirm the
        // dialog, and confirming logs out and finishes.
        if (TextUtils.equals(action, "action_connection_status_changed")) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("该账号已经在其他设备登录！")
                    .setPositiveButton("确定", (dialog, which) -> logout(dialog, which))
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

}
