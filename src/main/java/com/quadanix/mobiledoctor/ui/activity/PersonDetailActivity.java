/*
 * Shows a person's name and avatar from a PersonInfo extra and lets the user either chat with them
 * or add them as a contact. initData reads the PersonInfo and the scanned IMEI passed by
 * MainActivity, then sets the action button and the health-data entry according to friend status.
 * onClick either opens a private RongIM chat or posts an add-contact request. On success,
 * onFriendAdded switches the screen to the friend state, sets MainActivity.friendAdded and
 * broadcasts the person's id locally.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.req.ReqAddContact;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.ui.activity.health.HealthListActivity;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.ImageOptions;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.UriUtil;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import okhttp3.ResponseBody;

/**
 * @description 好友详细信息Activity
 */
public class PersonDetailActivity extends BaseActivity {
    /**
     * The intent key is PersonInfo's simple class name; MainActivity uses this same constant when
     * it starts this screen.
     */
    public static final String personInfoExtra = PersonInfo.class.getSimpleName();

    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.send_msg)
    TextView sendMsg;
    @BindView(R.id.health_data)
    TextView healthData;
    @BindView(R.id.name)
    TextView name;

    /**
     * Read from the intent in initData; if the extra is missing, the name stays blank and send_msg
     * does nothing.
     */
    private PersonInfo personInfo;

    /**
     * Scanned device id from the "IMEI" extra; it is sent in the add-contact request.
     */
    private String imei;

    private void onNavigationBack(View view) {
        finish();
    }

    private void onRequestError(Throwable throwable) throws Exception {
        addDisposable(RxUtil.handleError(throwable));
    }

    /**
     * Runs after a successful addContact call. It updates the in-memory PersonInfo so the next
     * send_msg tap opens a chat instead of adding again, shows health data, and sets RESULT_OK for
     * a caller that awaits a result.
     */
    private void onFriendAdded(ResponseBody response) throws Exception {
        com.blankj.utilcode.util.ToastUtils.showShort("添加成功");
        MainActivity.friendAdded = true;
        setResult(RESULT_OK);
        personInfo.setIsFriend(true);
        sendMsg.setText(getString(R.string.line_treatment));
        healthData.setVisibility(View.VISIBLE);

        // The local broadcast "action_add_friend" carries the new contact's id under
        // "extra_person_id".
        Intent intent = new Intent("action_add_friend");
        intent.putExtra("extra_person_id", personInfo.getId());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("资料详情");
        // The toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(this::onNavigationBack);
    }

    @Override
    protected void initData() {
        super.initData();
        // Cleared first so that, without a PersonInfo extra, no text from the layout remains.
        name.setText(null);
        Intent intent = getIntent();
        personInfo = intent.getParcelableExtra(personInfoExtra);
        imei = intent.getStringExtra("IMEI");
        if (personInfo != null) {
            name.setText(personInfo.getName());
            ImageLoader.getInstance().displayImage(UriUtil.toFullUrl(personInfo.getHeadImg()), head, ImageOptions.getHeadOptions());
            boolean isFriend = personInfo.getIsFriend();
            // For a friend the button shows line_treatment and health data stays visible;
            // otherwise it shows add_friend and health data is hidden.
            sendMsg.setText(getString(isFriend ? R.string.line_treatment : R.string.add_friend));
            if (!isFriend) {
                healthData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All seven bound views call this method, but only health_data and send_msg have cases; taps
     * on the other ids do nothing.
     */
    @OnClick({R.id.btn_left, R.id.title, R.id.btn_right, R.id.toolbar, R.id.head, R.id.send_msg, R.id.health_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.health_data:
                startActivityWithData(HealthListActivity.class, personInfo);
                break;
            case R.id.send_msg:
                if (personInfo != null) {
                    if (personInfo.getIsFriend()) {
                        // The chat title falls back to the id when the name is empty; this detail
                        // screen then closes.
                        RongIM.getInstance().startPrivateChat(this, personInfo.getId(), TextUtils.isEmpty(personInfo.getName()) ? personInfo.getId() : personInfo.getName());
                        finish();
                    } else {
                        ReqAddContact reqAddContact = new ReqAddContact();
                        reqAddContact.setImei(imei);
                        // The contact is added under the logged-in account's "id" auth value.
                        String doctorId = AuthManager.getAuthValue("id");
                        LoadingDialog dialog = LoadingDialog.showDialog(this);
                        // The dialog is dismissed in doFinally on either outcome; errors go to
                        // RxUtil.handleError.
                        addDisposable(ApiClient.getApiService().addContact(doctorId, reqAddContact)
                                .compose(RxUtil.schedulerTransformer())
                                .doFinally(dialog::dismiss)
                                .subscribe(this::onFriendAdded, this::onRequestError));
                    }
                }
                break;
        }
    }
}
