/*
 * Keeps the signed-in session in a private "auth" preference file and ties it to the RongIM chat
 * client, the MobclickAgent analytics profile and the per-user GreenDao database. login saves the
 * person, sets the chat profile, names the database after the user's id, stores the tokens and id,
 * and then connects with the chat token read back from preferences. logout reverses this and
 * returns to the login screen. Health thresholds are kept apart as JSON, in a preference file
 * named by their type and under the key type plus health type.
 */
package com.quadanix.mobiledoctor.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.quadanix.mobiledoctor.App;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.health.HealthThreshold;
import com.quadanix.mobiledoctor.ui.activity.login.LoginActivity;
import com.quadanix.mobiledoctor.util.gson.GsonHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class AuthManager {

    /**
     * Emptied by logout, so no entry survives into the next session.
     */
    private static Map<String, Person> personCache = new HashMap<>();

    /**
     * The key is type + id, which mirrors saveHealthThreshold's type + getHealthtype(), so id must
     * be the health type. For example, type "bp" and id "1" read key "bp1" from file "bp". A
     * missing key gives null JSON, and Gson then returns null.
     */
    public static HealthThreshold getHealthThreshold(String type, String id) {
        SharedPreferences pref = App.getContext().getSharedPreferences(type, Context.MODE_PRIVATE);
        String json = pref.getString(type + id, null);
        return GsonHelper.getGson().fromJson(json, HealthThreshold.class);
    }

    /**
     * Returns null when the key was never stored or has been removed.
     */
    public static String getAuthValue(String key) {
        SharedPreferences prefs = App.getContext().getSharedPreferences("auth", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * Clears the in-memory cache, both tokens and the database name, so the next login opens its
     * own database; "id" is kept. The login screen is started only after every activity is finished.
     */
    public static void logout() {
        personCache.clear();
        removeAuthValue("token");
        removeAuthValue("rong_token");
        GreenDaoManager.closeDaoSession();
        MobclickAgent.onProfileSignOff();
        RongIM.getInstance().disconnect();
        ActivityCollector.getInstance().finishAll();
        Intent intent = new Intent(App.getContext(), LoginActivity.class);
        // The activity is started from App.getContext() rather than from one of the activities
        // just finished, and Android requires FLAG_ACTIVITY_NEW_TASK when starting from a
        // non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    public static void login(Person info) {
        Person.save(info);
        MobclickAgent.onProfileSignIn(info.getId());
        UserInfo rongUser = new UserInfo(info.getId(), info.getName(), UriUtil.toUri(info.getHeadImg()));
        RongIM.getInstance().setCurrentUserInfo(rongUser);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // setDbName only takes effect while no name is set, so this relies on logout (or no
        // earlier login) having cleared the previous name.
        GreenDaoManager.setDbName(info.getId());
        // putAuthValue skips null values, so a null field leaves whatever value that key already
        // held.
        putAuthValue("token", info.getToken());
        putAuthValue("rong_token", info.getRongToken());
        putAuthValue("id", info.getId());
        // This runs after Person.save and after the chat profile was built, so the empty string
        // only changes the in-memory object passed in.
        if (info.getHeadImg() == null) {
            info.setHeadImg("");
        }
        // apply() updates the in-memory preferences at once, so this reads the token just stored,
        // or an older one if getRongToken() was null.
        RongIM.connect(AuthManager.getAuthValue("rong_token"), null);
    }

    public static void saveHealthThreshold(String type, HealthThreshold healthThreshold) {
        // A null threshold is ignored, and nothing is written.
        if (healthThreshold == null) {
            return;
        }
        SharedPreferences pref = App.getContext().getSharedPreferences(type, Context.MODE_PRIVATE);
        String json = GsonHelper.getGson().toJson(healthThreshold);
        // commit() writes to disk synchronously, unlike the apply() calls used for the auth
        // values.
        pref.edit().putString(type + healthThreshold.getHealthtype(), json).commit();
    }

    public static void removeAuthValue(String key) {
        App.getContext().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * A null value returns early instead of clearing the key; use removeAuthValue to delete.
     */
    public static void putAuthValue(String key, String value) {
        if (value == null)
            return;
        App.getContext().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
