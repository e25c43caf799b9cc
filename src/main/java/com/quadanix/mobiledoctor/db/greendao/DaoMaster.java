/*
 * Registers six DAO classes against one database at schema version 1, builds sessions from that
 * registration, and creates or drops all six tables together. OpenHelper runs table creation when
 * the database is first created. DevOpenHelper handles a version change by dropping every table
 * and recreating it, so stored rows are lost. newDevSession chains these steps: it opens a
 * writable database through DevOpenHelper, wraps it in a DaoMaster, and returns a session with a
 * session-scoped identity cache.
 */
package com.quadanix.mobiledoctor.db.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and AbstractDaoMaster; raising it makes
     * DevOpenHelper.onUpgrade wipe every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, each CREATE gets IF NOT EXISTS, so rerunning on an existing
        // database succeeds; with false, the first existing table makes execSQL fail.
        HealthBSDao.createTable(db, ifNotExists);
        HealthPDao.createTable(db, ifNotExists);
        HealthSTEPDao.createTable(db, ifNotExists);
        HealthBPDao.createTable(db, ifNotExists);
        HealthSO2Dao.createTable(db, ifNotExists);
        PersonInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, a table that is absent makes its DROP fail and stops the remaining
        // drops.
        HealthBSDao.dropTable(db, ifExists);
        HealthPDao.dropTable(db, ifExists);
        HealthSTEPDao.dropTable(db, ifExists);
        HealthBPDao.dropTable(db, ifExists);
        HealthSO2Dao.dropTable(db, ifExists);
        PersonInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /** Creates all tables when the database is first created. */
        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before onCreate, which issues CREATE without IF NOT EXISTS and
            // would fail on tables that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets an entry in daoConfigMap, which newSession hands to every
        // DaoSession.
        registerDaoClass(HealthBSDao.class);
        registerDaoClass(HealthPDao.class);
        registerDaoClass(HealthSTEPDao.class);
        registerDaoClass(HealthBPDao.class);
        registerDaoClass(HealthSO2Dao.class);
        registerDaoClass(PersonInfoDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to IdentityScopeType.Session; use the overload below to choose another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the named database through a {@link DevOpenHelper} and returns a new {@link DaoSession} on it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade first if needed.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
