/*
 * Shows a conversation screen titled from the "title" query parameter of the intent's data URI. A
 * right-hand button opens the schedule screen, and the back arrow finishes.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivity;

import java.util.Set;

public class ConversationActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setNavigationOnClickListener(this::onBackClick);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("创建日程");
        // onCreateScheduleClick opens the schedule screen. The navigation icon uses
        // onBackClick to close.
        btnRight.setOnClickListener(this::onCreateScheduleClick);
    }

    private void onCreateScheduleClick(View view) {
        startActivityWithData(ScheduleActivity.class);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        Uri data = intent.getData();
        // The data URI must be present and have at least two path segments. The second segment
        // becomes the conversation type, e.g. the path /conversation/private gives "private".
        // targetId and the parameter names are also read here.
        String conversationType = data.getPathSegments().get(1);
        String queryParameter = data.getQueryParameter("title");
        Set<String> queryParameterNames = data.getQueryParameterNames();
        String targetId = data.getQueryParameter("targetId");
        // A missing title parameter gives null, which the TextView shows as empty.
        title.setText(queryParameter);
    }
}
