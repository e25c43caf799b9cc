/*
 * Shows an about screen with a fixed title and the app's version name. hasToolbar returns false,
 * and the screen uses the toolbar bound from its own layout. initViews wires the back arrow to
 * finish, and initData fills in the version.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_logo)
    ImageView appLogo;
    @BindView(R.id.app_version)
    TextView appVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("关于");
        toolbar.setNavigationOnClickListener(this::onNavigationBack);
    }


    private void onNavigationBack(View view) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        // The version name is read from the installed package through AppUtils.
        appVersion.setText(String.format("版本号：%s", com.blankj.utilcode.util.AppUtils.getAppVersionName()));
    }
}
