/*
 * Resets a password using the mobile number and an SMS code; it also serves as a change-password
 * screen when a Boolean extra of true is passed. The code button checks the number, requests a
 * code with the fixed "doctor" and "reset" arguments and runs a countdown on the button. Submit
 * checks every field and calls resetPassword. In change mode the mobile field is locked to the
 * current person's number, and a successful reset logs out instead of closing the screen. Failures
 * go through errorBodyMapper to ApiClient.showError, and a toast is shown if that mapping itself
 * fails.
 */
package com.quadanix.mobiledoctor.ui.activity.login;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.ToastUtil;
import com.quadanix.mobiledoctor.widget.CodeCountdown;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.re_password)
    EditText rePassword;
    /**
     * Created in doOnSubscribe for the button that was tapped and started only when a response
     * arrives; releaseCountDown stops it and clears it.
     */
    private CodeCountdown countDown;
    /**
     * Null from the extras becomes false in initViews.
     */
    private Boolean changePassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @OnClick(R.id.btn_code)
    public void getCode(TextView tvCode) {
        if (TextUtils.isEmpty(mobile.getText())) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        // Only the character count is checked, so 10 or 12 characters are rejected whatever the
        // digits are.
        if (mobile.getText().length() != 11) {
            ToastUtil.showToast("无效的手机号");
            return;
        }
        // Stops any running countdown before a new request, so two timers never drive the same
        // TextView.
        releaseCountDown();
        String mobile = this.mobile.getText().toString();
        LoadingDialog dialog = LoadingDialog.showDialog(this);

        // doOnSubscribe creates the countdown before the request, and doOnNext starts it only
        // after a successful response, so a failed send leaves the button idle.
        addDisposable(ApiClient.getApiService().sendVerifyCode("doctor", mobile, "reset")
                .compose(RxUtil.retryTransformer())
                .compose(RxUtil.schedulerTransformer())
                .doOnNext(this::startCountDown)
                .doOnSubscribe (disposable -> FindPasswordActivity.this.bindCountDown(tvCode, disposable))
                .doFinally(dialog::dismiss)
                .subscribe(FindPasswordActivity::showCodeSent , FindPasswordActivity.this::onSendCodeError));
    }

    @Override
    protected void initViews() {
        // The extra is optional; a missing value falls back to false below.
        changePassword=getFirstExtra(Boolean.class);
        if(null==changePassword)
        {
            changePassword=false;
        }
        if(changePassword)
        {
            titleView.setText("修改密码");
            // Change mode dereferences Person.me(), so a current person must be stored when the
            // Boolean extra is true.
            Person me= Person.me();
            mobile.setText(me.getMobile());
            mobile.setEnabled(false);
        }
    }
    /**
     * Relies on bindCountDown having created countDown at subscribe time, which always comes
     * before onNext.
     */
    private void startCountDown(ResponseBody body) throws Exception
    {
        countDown.startCountdown();
    }
    /**
     * The Disposable is not used; each request gets a new CodeCountdown bound to the tapped view.
     */
    private void bindCountDown(TextView tvCode, Disposable disposable) throws Exception {
        countDown = new CodeCountdown(tvCode);
    }

    private static void showCodeSent(ResponseBody body) throws Exception {
        com.blankj.utilcode.util.ToastUtils.showShort( "验证码已发送");
    }

    /**
     * The throwable is passed through errorBodyMapper so the server's error body can be shown; if
     * that mapping fails, showSendCodeFailure shows a generic toast.
     */
    private void onSendCodeError(Throwable throwable) {
        Log.d(simpleName, "doOnSendVerifyCodeError() called with: e = [" + throwable + "]");
        addDisposable(Observable.just(throwable)
                .compose(RxUtil.errorBodyMapper())
                .compose(RxUtil.schedulerTransformer())
                .subscribe(ApiClient::showError, FindPasswordActivity.this::showSendCodeFailure));
    }

    private void showSendCodeFailure(Throwable throwable) throws Exception {
        Log.e(simpleName, "doOnSendVerifyCodeError: ", throwable);
        com.blankj.utilcode.util.ToastUtils.showShort("获取验证码失败");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it doesn't keep updating the button after the screen is gone.
        releaseCountDown();
    }

    /**
     * Safe to call repeatedly, since the field is nulled after stopping.
     */
    private void releaseCountDown() {
        if (countDown != null) {
            countDown.stopCountdown();
            countDown = null;
        }
    }

    @OnClick(R.id.submit)
    public void submit() {
        String mobile = this.mobile.getText().toString();
        String code = this.code.getText().toString();
        String password = this.password.getText().toString();
        String rePassword = this.rePassword.getText().toString();
        // The checks run in order and only the first failing one shows its toast. For example, a
        // password of "abc1234" (7 characters) stops at the length check before the two entries
        // are compared.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtil.showToast("无效的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToast("请输入确认密码");
            return;
        }
        if (password.length() < 8) {
            ToastUtil.showToast("长度至少8位");
            return;
        }
        if (!password.equals(rePassword)) {
            ToastUtil.showToast("两次密码不一致");
            return;
        }
        LoadingDialog dialog = LoadingDialog.showDialog(FindPasswordActivity.this);
        addDisposable(ApiClient.getApiService().resetPassword("doctor", mobile, code, password)
                .compose(RxUtil.retryTransformer())
                .compose(RxUtil.schedulerTransformer())
                .doFinally(dialog::dismiss)
                .subscribe(this::onResetSuccess, FindPasswordActivity.this::onResetError));

    }
    private static void showResetFailure(Throwable throwable) throws Exception
    {
        com.blankj.utilcode.util.ToastUtils.showShort("重置密码失败");
    }
    private void onResetSuccess(ResponseBody body) throws Exception
    {
        com.blankj.utilcode.util.ToastUtils.showShort("重置成功");
        // The mobile field is disabled only in change mode, so its enabled state tells the two
        // modes apart here.
        if(mobile.isEnabled())
        {
            finish();
        }else
        {
            AuthManager.logout();
        }

    }
    /**
     * Same error path as sending a code: the server's error body if it can be mapped, otherwise
     * the reset-failure toast.
     */
    private void onResetError(Throwable throwable)
    {
        addDisposable(Observable.just(throwable)
                .compose(RxUtil.errorBodyMapper())
                .compose(RxUtil.schedulerTransformer())
                .subscribe(ApiClient::showError, FindPasswordActivity::showResetFailure));
    }

}
