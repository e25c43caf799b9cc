/*
 * Looks up a monitored device from its 15-character number and hands the person found to a detail
 * screen. A search starts from the keyboard's search or Enter action, or from onClick. The text is
 * checked, then sent as a DEVICE identifier while a loading dialog shows. The result either warns
 * that the device is already a friend or opens PersonDetailActivity for a result. When that screen
 * returns RESULT_OK, this activity returns RESULT_OK too and closes.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import java.util.List;

public class AddFriendActivity extends BaseActivity {
    /**
     * The extra key is the simple class name, so the sender must use this same constant.
     */
    public static final String PERSON_INFO_KEY = PersonInfo.class.getSimpleName();
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_device)
    EditText editDevice;
    @BindView(R.id.btn_right)
    TextView btnRight;

    /**
     * Read from the starting intent in initData; it stays null when the extra is absent.
     */
    private List<PersonInfo> personInfoList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        btnRight.setText("查找");
        title.setText(R.string.add_guardianship);
        // The button gets its label but is hidden, so on this screen a search starts from the
        // keyboard.
        btnRight.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(this::onNavigationBack);
        editDevice.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d("AddFriendActivity", "initView: actionId -> " + actionId + "\tevent -> " + event);
        // IME_ACTION_UNSPECIFIED shares the value 0 with IME_NULL, which is what Enter key events
        // report, for key down and again for key up; only the down searches. Returning true
        // consumes every editor action, including ones that do not search.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
                && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            onClick();
        }
        return true;
    }


    private void onNavigationBack(View view) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        personInfoList = intent.getParcelableArrayListExtra(PERSON_INFO_KEY);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.btn_right)
    public void onClick() {
        String imei = editDevice.getText().toString();
        if (TextUtils.isEmpty(imei)) {
            com.blankj.utilcode.util.ToastUtils.showShort("设备号不能为空");
            return;
        }

        // The length check is on the raw text, so spaces count. A 14-digit entry is rejected with
        // a message and sends no request.
        if (imei.length() != 15) {
            com.blankj.utilcode.util.ToastUtils.showShort("请输入正确的设备号");
            return;
        }
        LoadingDialog loadingDialog = LoadingDialog.showDialog(this);
        // The identifier is the prefix plus the text, e.g. "DEVICE:" followed by the 15
        // characters. doFinally dismisses the dialog after both success and error, and the
        // subscription is registered through addDisposable.
        addDisposable(ApiClient.getApiService().searchPersonByIdentifier("DEVICE:" + imei)
                .compose(RxUtil.schedulerTransformer())
                .doFinally(loadingDialog::dismiss)
                .subscribe(info -> handlePersonInfo(imei, info), this::handleError));

    }

    private void handlePersonInfo(String imei, PersonInfo info) throws Exception {
        if (info.getIsFriend()) {
            com.blankj.utilcode.util.ToastUtils.showShort("该设备已经是您的好友了");
        } else {
            Intent intent = new Intent(AddFriendActivity.this, PersonDetailActivity.class);
            // Request code 0 matches the check in onActivityResult. The field is cleared only in
            // this branch, so an already-friend number stays in the box.
            intent.putExtra(PersonDetailActivity.personInfoExtra, info);
            intent.putExtra("IMEI", imei);
            startActivityForResult(intent, 0);
            editDevice.setText(null);
        }
    }

    /**
     * Error handling also returns a disposable, which is registered like the request.
     */
    private void handleError(Throwable throwable) throws Exception {
        addDisposable(RxUtil.handleError(throwable));
    }
}
