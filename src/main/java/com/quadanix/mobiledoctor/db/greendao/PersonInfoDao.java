package com.quadanix.mobiledoctor.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.f;

/**
 * DAO for table "PersonInfo".
*/
public class PersonInfoDao extends a_2 {

    /**
     * The name is mixed case and is always quoted in the SQL below. It must match the name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "PersonInfo";

    /**
     * Properties of entity PersonInfo, one per column.
    */
    public static class Properties {
        /**
         * The leading number of each entry equals the column's position in createTable and its
         * cursor offset in readEntity. bindValues uses that number plus one, so ID is offset 12
         * and bind index 13.
         */
        public final static f deviceProperty = new f(0, String.class, "device", false, "DEVICE");
        public final static f healthdataThresholdProperty = new f(1, String.class, "healthdataThreshold", false, "HEALTHDATA_THRESHOLD");
        public final static f mobileProperty = new f(2, String.class, "mobile", false, "MOBILE");
        public final static f ownerProperty = new f(3, String.class, "owner", false, "OWNER");
        public final static f nameProperty = new f(4, String.class, "name", false, "NAME");
        public final static f sexProperty = new f(5, String.class, "sex", false, "SEX");
        public final static f birthDayProperty = new f(6, String.class, "birthDay", false, "BIRTH_DAY");
        public final static f marriedProperty = new f(7, boolean.class, "married", false, "MARRIED");
        public final static f headImgProperty = new f(8, String.class, "headImg", false, "HEAD_IMG");
        public final static f operationPwdProperty = new f(9, String.class, "operationPwd", false, "OPERATION_PWD");
        public final static f rongTokenProperty = new f(10, String.class, "rongToken", false, "RONG_TOKEN");
        public final static f isFriendProperty = new f(11, boolean.class, "isFriend", false, "IS_FRIEND");
        public final static f idProperty = new f(12, String.class, "id", false, "ID");
    }


    public PersonInfoDao(org.greenrobot.greendao.b.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only MARRIED and IS_FRIEND are NOT NULL, because they map to primitive booleans. ID
        // carries no key or unique constraint, so nothing here stops two rows from sharing an id.
        db.a("CREATE TABLE " + constraint + "\"PersonInfo\" (" + //
                "\"DEVICE\" TEXT," + // 0: device
                "\"HEALTHDATA_THRESHOLD\" TEXT," + // 1: healthdataThreshold
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"OWNER\" TEXT," + // 3: owner
                "\"NAME\" TEXT," + // 4: name
                "\"SEX\" TEXT," + // 5: sex
                "\"BIRTH_DAY\" TEXT," + // 6: birthDay
                "\"MARRIED\" INTEGER NOT NULL ," + // 7: married
                "\"HEAD_IMG\" TEXT," + // 8: headImg
                "\"OPERATION_PWD\" TEXT," + // 9: operationPwd
                "\"RONG_TOKEN\" TEXT," + // 10: rongToken
                "\"IS_FRIEND\" INTEGER NOT NULL ," + // 11: isFriend
                "\"ID\" TEXT);"); // 12: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PersonInfo\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    protected Object a(Object entity, long rowId) {
        // Always returns null, because updateKeyAfterInsert has no key to fill in from the row id.
        return updateKeyAfterInsert((PersonInfo) entity, rowId);
    }

    /** @inheritdoc */
    @Override    
    protected final boolean a() {
        return true;
    }

    /** Creates an entity from the cursor row starting at the given column offset. */
    public PersonInfo readEntity(Cursor cursor, int offset) {
        // Values go to the PersonInfo constructor by position, in column order. Most arguments are
        // Strings, so reordering that constructor's parameters would still compile but put values
        // into the wrong fields.
        PersonInfo entity = new PersonInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // device
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // healthdataThreshold
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // owner
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthDay
            cursor.getShort(offset + 7) != 0, // married
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // headImg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // operationPwd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // rongToken
            cursor.getShort(offset + 11) != 0, // isFriend
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    /** The table has no key column, so there is nothing to update. */
    protected final Void updateKeyAfterInsert(PersonInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** The table has no key column. */
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /** Binds the entity's columns to the statement. */
    protected final void bindValues(SQLiteStatement stmt, PersonInfo entity) {
        // Clears values left from an earlier use of the statement. Without this, a skipped null
        // field would be written with the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        String device = entity.getDevice();
        if (device != null) {
            // Bind indices start at 1, one above the cursor offset. For example, DEVICE is offset
            // 0 and index 1.
            stmt.bindString(1, device);
        }
 
        String healthdataThreshold = entity.getHealthdataThreshold();
        if (healthdataThreshold != null) {
            stmt.bindString(2, healthdataThreshold);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(4, owner);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }
 
        String birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindString(7, birthDay);
        }
        // The boolean is always bound as 1 or 0, never NULL, which matches the NOT NULL column.
        stmt.bindLong(8, entity.getMarried() ? 1L: 0L);
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(9, headImg);
        }
 
        String operationPwd = entity.getOperationPwd();
        if (operationPwd != null) {
            stmt.bindString(10, operationPwd);
        }
 
        String rongToken = entity.getRongToken();
        if (rongToken != null) {
            stmt.bindString(11, rongToken);
        }
        // IS_FRIEND is offset 11 and bind index 12, and it is stored as 1 or 0 like MARRIED.
        stmt.bindLong(12, entity.getIsFriend() ? 1L: 0L);
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(13, id);
        }
    }

    /** @inheritdoc */
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (PersonInfo) entity);
    }

    /** Binds the entity's columns to the statement. */
    protected final void bindValues(c stmt, PersonInfo entity) {
        // This follows the same steps and indices as the SQLiteStatement overload. A column change
        // must be made in both, and in readEntity.
        stmt.c();
 
        String device = entity.getDevice();
        if (device != null) {
            stmt.a(1, device);
        }
 
        String healthdataThreshold = entity.getHealthdataThreshold();
        if (healthdataThreshold != null) {
            stmt.a(2, healthdataThreshold);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.a(3, mobile);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.a(4, owner);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.a(5, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.a(6, sex);
        }
 
        String birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.a(7, birthDay);
        }
        stmt.a(8, entity.getMarried() ? 1L: 0L);
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.a(9, headImg);
        }
 
        String operationPwd = entity.getOperationPwd();
        if (operationPwd != null) {
            stmt.a(10, operationPwd);
        }
 
        String rongToken = entity.getRongToken();
        if (rongToken != null) {
            stmt.a(11, rongToken);
        }
        stmt.a(12, entity.getIsFriend() ? 1L: 0L);
 
        String id = entity.getId();
        if (id != null) {
            stmt.a(13, id);
        }
    }

    /** @inheritdoc */
    @Override
    protected void a(c stmt, Object entity) {
        bindValues(stmt, (PersonInfo) entity);
    }

}
