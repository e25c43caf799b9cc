/*
 * Signs a user in with an 11-character mobile number and a password. The username field is
 * prefilled from LoginHistory and, when a current Person exists, from that person's mobile. login
 * sends clientAuth with the JPush registration id, the "doctor" role, the android platform name
 * and the app version. AuthManager.login stores the returned Person before the success handler
 * opens MainActivity and closes this screen. Links open registration and password recovery.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.AppPlatform;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.LoginHistory;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.ToastUtil;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import io.reactivex.Observable;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.username)
    EditText username;
    @BindView( R.id.password )
    EditText password;
    @BindView( R.id.login )
    Button login;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        String last=LoginHistory.getInstance().getAccount();
        username.setText(last);
        // Puts the cursor after the prefilled text.
        username.setSelection(username.length());
    }
    @Override
    protected void initData() {
        Person me=Person.me();
        if(me!=null)
        {
            // When a current person exists, their mobile replaces the LoginHistory account.
            username.setText(me.getMobile());
            username.setSelection(username.length());
        }
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @OnClick( R.id.login )
    public void login() {
        if (TextUtils.isEmpty(username.getText())) {
            ToastUtil.showToast( "请输入手机号" );
            return;
        }
        if (TextUtils.isEmpty(password.getText())) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        // Runs after both emptiness checks, so an empty username shows the empty-field toast
        // rather than the invalid-number one.
        if (username.getText().length() != 11) {
            ToastUtil.showToast("无效的手机号");
            return;
        }
        LoadingDialog dialog = LoadingDialog.showDialog(activity);
        String mobile = username.getText().toString();
        String pwd = password.getText().toString();
        // AuthManager::login sits before the scheduler transformer in the chain, so the person is
        // stored before onLoginSuccess runs.
        addDisposable(
                ApiClient.getApiService().clientAuth(mobile, pwd,
                        JPushInterface.getRegistrationID(getApplicationContext()),
                        "doctor", AppPlatform.android.name(), com.blankj.utilcode.util.AppUtils.getAppVersionName())
                        .compose(RxUtil.retryTransformer())
                        .doOnNext( AuthManager::login)
                        .compose(RxUtil.schedulerTransformer())
                        .doFinally(dialog::dismiss)
                        .subscribe(this::onLoginSuccess, this::onLoginError)
        );
    }

    private void onLoginSuccess(Person person) throws Exception {
        // finish() removes the login screen, so Back from MainActivity doesn't return here.
        startActivityWithData( MainActivity.class );
        finish();
    }

    /**
     * Maps the server's error body and shows it; if mapping fails, showNetworkError shows the
     * net_fail string.
     */
    private void onLoginError(Throwable throwable) {
        addDisposable(Observable.just(throwable)
                .compose(RxUtil.errorBodyMapper())
                .compose(RxUtil.schedulerTransformer())
                .subscribe(ApiClient::showError, this::showNetworkError));
    }

    private void showNetworkError(Throwable throwable) throws Exception{
        ToastUtil.showToast( getString( R.string.net_fail ) );
    }

    @OnClick( R.id.regist )
    public void regist() {
        startActivityWithData( RegistActivity.class);
    }

    @OnClick( R.id.find_password )
    public void findPassword() {
        startActivityWithData( FindPasswordActivity.class );
    }
}
