/*
 * Runs the doctor sign-up screen: one button asks the server to text a verification code and
 * drives a countdown on that button, and another checks the form and creates the account. The
 * countdown lives in the codeCountdown field: getCode replaces it, the send request creates and
 * starts it, and stopCountdown and onDestroy tear it down. Both requests go through addDisposable
 * and keep a LoadingDialog open until they end. On failure the error passes through
 * RxUtil.errorBodyMapper to ApiClient.showError, with a plain toast as the fallback.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.AppPlatform;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.MainActivity;
import com.quadanix.mobiledoctor.ui.activity.UserInfoActivity;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.ActivityCollector;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.ToastUtil;
import com.quadanix.mobiledoctor.widget.CodeCountdown;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    private CodeCountdown codeCountdown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }


    @OnClick({R.id.btn_code})
    public void getCode(final TextView view) {
        String mobileNum = mobile.getText().toString();
        // An empty number shows a toast and returns before any dialog or request.
        if (TextUtils.isEmpty(mobileNum)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        // A countdown left from an earlier tap is stopped and dropped before the new request binds
        // a fresh one.
        stopCountdown();
        LoadingDialog dialog = LoadingDialog.showDialog(RegistActivity.this);
        // bindCountDown must run before startCountDown, because the latter calls startCountdown()
        // on the codeCountdown field the former assigns; the other order would hit a null field.
        addDisposable(ApiClient.getApiService()
                .sendVerifyCode("doctor", mobileNum, "register")
                .compose(RxUtil.retryTransformer())
                .compose(RxUtil.schedulerTransformer())
                .doOnNext(this::startCountDown)
                .doOnSubscribe((Disposable disposable) -> bindCountDown(view, disposable))
                .doFinally(dialog::dismiss)
                .subscribe(RegistActivity::doOnSendVerifyCodeSuccess
                        , this::onSendCodeError));
    }

    @OnClick(R.id.privacy)
    public void onClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button after the screen is gone.
        stopCountdown();
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns: number present,
     * number exactly 11 characters, code present, password present and at least 8 characters,
     * agreement box ticked. A 10-digit number passes the first check and stops at the second.
     */
    @OnClick(R.id.regist)
    public void regist() {

        if (TextUtils.isEmpty(mobile.getText())) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        if (mobile.getText().length() != 11) {
            ToastUtil.showToast("无效的手机号");
            return;
        }
        if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtil.showToast("请输入验证码");
            return;
        }


        if (TextUtils.isEmpty(password.getText())) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        if (password.getText().length() < 8) {
            ToastUtil.showToast("密码长度不小于8");
            return;
        }
        if (!checkbox.isChecked()) {
            ToastUtil.showToast("你必须同意服务协议以及隐私条款");
            return;
        }

        String mobileNum = mobile.getText().toString();
        String code = this.code.getText().toString();
        String pwd = password.getText().toString();
        LoadingDialog dialog = LoadingDialog.showDialog(context);
        // The account is created with the JPush registration ID, the platform enum name and the
        // app version. AuthManager.login receives the returned Person before onRegistSuccess does,
        // so the login state exists when the next screens open.
        addDisposable(ApiClient.getApiService()
                .createClient("doctor", mobileNum, code, pwd, JPushInterface.getRegistrationID(this)
                        , AppPlatform.android.name(), com.blankj.utilcode.util.AppUtils.getAppVersionName())
                .compose(RxUtil.retryTransformer())
                .doOnNext(AuthManager::login)
                .compose(RxUtil.schedulerTransformer())
                .doFinally(dialog::dismiss)
                .subscribe(this::onRegistSuccess
                        , this::onRegistError));
    }

    /**
     * Runs from doOnNext after the code was sent, so the field set by bindCountDown at
     * subscription is already there.
     */
    private void startCountDown(ResponseBody response) throws Exception {
        codeCountdown.startCountdown();
    }

    private void bindCountDown(TextView view, Disposable disposable) throws Exception {
        codeCountdown = new CodeCountdown(view);
    }

    private static void doOnSendVerifyCodeSuccess(ResponseBody response) throws Exception {
        com.blankj.utilcode.util.ToastUtils.showShort("验证码已发送");
    }

    /**
     * The error is wrapped in a one-item Observable so RxUtil.errorBodyMapper can turn it into a
     * server message for ApiClient.showError. If that chain itself errors, showSendCodeFailure
     * logs it and shows a generic toast.
     */
    private void onSendCodeError(Throwable e) {
        Log.d(TAG, "doOnSendVerifyCodeError() called with: e = [" + e + "]");
        addDisposable(io.reactivex.Observable.just(e)
                .compose(RxUtil.errorBodyMapper())
                .compose(RxUtil.schedulerTransformer())
                .subscribe(ApiClient::showError, this::showSendCodeFailure));

    }

    private void showSendCodeFailure(Throwable e) throws Exception {
        Log.e(TAG, "doOnSendVerifyCodeError: ", e);
        com.blankj.utilcode.util.ToastUtils.showShort("获取验证码失败");

    }

    /**
     * Clearing the field makes later calls do nothing until getCode binds a new countdown.
     */
    private void stopCountdown() {
        if (codeCountdown != null) {
            codeCountdown.stopCountdown();
            codeCountdown = null;
        }
    }

    /**
     * Same error path as onSendCodeError, with the net_fail string as the fallback toast when the
     * mapping chain errors.
     */
    private void onRegistError(Throwable e) {
        addDisposable(io.reactivex.Observable.just(e)
                .compose(RxUtil.errorBodyMapper())
                .compose(RxUtil.schedulerTransformer())
                .subscribe(ApiClient::showError, this::showNetError));

    }

    private void showNetError(Throwable e) throws Exception {
        ToastUtil.showToast(getString(R.string.net_fail));
    }

    private void onRegistSuccess(Person person) throws Exception {
        // UserInfoActivity is started last, so it sits on top with MainActivity beneath it in the
        // back stack. The login and registration screens close first, so back leaves the app.
        ActivityCollector.getInstance().finishAll();
        startActivityWithData(MainActivity.class);
        startActivityWithData(UserInfoActivity.class);
    }

}
