/*
 * Opens GreenDao sessions lazily. One is per user, stored in a database named after the user's id;
 * the other is a fixed health database. The user database name is set by AuthManager.login. If it
 * is missing, the first getDaoSession call recovers it from the stored "id". closeDaoSession
 * clears both the name and the session, so the next user opens a different file.
 */
package com.quadanix.mobiledoctor.util;

import android.text.TextUtils;
import android.util.Log;

import com.quadanix.mobiledoctor.App;
import com.quadanix.mobiledoctor.db.greendao.DaoMaster;
import com.quadanix.mobiledoctor.db.greendao.DaoSession;

public class GreenDaoManager {

    private static String dbName;

    /**
     * The first non-empty name wins. For example, setDbName("a") and then setDbName("b") keeps "a"
     * until closeDaoSession resets it to null.
     */
    public synchronized static void setDbName(String name) {
        if (TextUtils.isEmpty(dbName)) {
            dbName = name;
        }
    }

    public static boolean hasDbName() {
        return !TextUtils.isEmpty(dbName);
    }

    private static DaoSession daoSession;

    public synchronized static DaoSession getDaoSession() {
        if (!hasDbName()) {
            //未设置dbName时取已保存的id
            String id = AuthManager.getAuthValue("id");
            // Drops any session opened under an earlier name before the stored id is applied.
            closeDaoSession();
            setDbName(id);
        }
        if (TextUtils.isEmpty(dbName)) {
            throw new IllegalStateException("greenDao not init");
        }
        // The session is cached. It is reopened only after closeDaoSession, because the name
        // cannot change while it is set.
        if (daoSession == null) {
            daoSession = DaoMaster.newDevSession(App.getContext().getApplicationContext(), dbName);
        }
        return daoSession;
    }

    private static DaoSession healthDaoSession;

    /**
     * This session does not depend on login, and closeDaoSession never touches it, so it survives
     * logout.
     */
    public synchronized static DaoSession getHealthDaoSession() {
        if (healthDaoSession == null) {
            healthDaoSession = DaoMaster.newDevSession(App.getContext().getApplicationContext(), "health.db");
        }
        return healthDaoSession;
    }

    /**
     * Errors while closing are only logged. The session reference is dropped either way, so the
     * next getDaoSession opens a new one.
     */
    synchronized static void closeDaoSession() {
        dbName = null;
        if (daoSession != null) {
            try {
                daoSession.getDatabase().close();
            } catch (Exception e) {
                Log.e("GreenDao", "destroy: ", e);
            }
            daoSession = null;
        }
    }
}
