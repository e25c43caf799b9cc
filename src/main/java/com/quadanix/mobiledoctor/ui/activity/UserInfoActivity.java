/*
 * Hosts one UserFragment, tagged "user" and started with extra_type 0, inside fragment_container.
 * Activity results are forwarded to that fragment's camera helper.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.ui.activity.base.BaseActivity;
import com.quadanix.mobiledoctor.ui.fragment.UserFragment;

public class UserInfoActivity extends BaseActivity {

    private UserFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragment.
        fragment = (UserFragment) fm.findFragmentByTag("user");
        // Reusing the restored fragment avoids adding a second copy, and the field must point to
        // it so onActivityResult reaches the live instance.
        if (fragment != null) {
            return;
        }
        fragment = new UserFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its mode from this argument; this screen always passes 0.
        bundle.putInt("extra_type", 0);
        fragment.setArguments(bundle);
        fm.beginTransaction().add(R.id.fragment_container, fragment, "user")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped when there is no fragment or it has no camera helper.
        if (fragment != null && fragment.getCameraHelper() != null) {
            fragment.getCameraHelper().onActivityResult(requestCode, resultCode, data);
        }
    }
}
