/*
 * Chooses the first screen from the stored credentials. With a saved token it opens MainActivity
 * and logs in Person.me(); otherwise it opens LoginActivity. It finishes itself in both cases, so
 * Back never returns here.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.ui.activity.login.LoginActivity;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.GreenDaoManager;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = AuthManager.getAuthValue("token");
        String id = AuthManager.getAuthValue("id");
        // Selects the database named after the stored id before AuthManager.login runs below; with
        // no id, the database name is left unchanged.
        if (!TextUtils.isEmpty(id)) {
            GreenDaoManager.setDbName(id);
        }
        // An empty or missing token counts as logged out.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
            AuthManager.login(Person.me());
        }
        finish();
    }
}
