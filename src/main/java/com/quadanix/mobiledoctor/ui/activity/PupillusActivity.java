/*
 * Shows a Person's name and head image, taken from the first Person extra through
 * BaseActivity.getFirstExtra, and binds btn_msg and btn_data to one click handler.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.util.ImageLoaderHelper;

public class PupillusActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    /**
     * Set once in initData; tvName and ivImage are filled from it.
     */
    private Person person;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pupillus;
    }

    @Override
    protected void initData() {
        person = getFirstExtra(Person.class);
        tvName.setText(person.getName());
        ImageLoaderHelper.displayImage(person.getHeadImg(), ivImage);
    }

    @OnClick({R.id.btn_msg, R.id.btn_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_msg:

                break;
            case R.id.btn_data:

                break;
        }
    }
}
