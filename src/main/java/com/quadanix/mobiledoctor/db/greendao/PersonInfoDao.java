/*
 * Maps PersonInfo objects to rows of the PersonInfo table, which has thirteen columns and no
 * primary key. greenDAO's AbstractDao calls these methods for inserts, updates and reads.
 * createTable and dropTable issue the table's DDL. readEntity turns a cursor row into an object by
 * reading offsets +0 to +12, and bindValues writes the same thirteen fields as statement
 * parameters 1 to 13, both in the order of the Properties ordinals. The two boolean fields are
 * stored as INTEGER 0 or 1 and every other column is nullable TEXT. The key methods return null or
 * false, so no entity carries an identifying key.
 */
package com.quadanix.mobiledoctor.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PersonInfo".
*/
public class PersonInfoDao extends AbstractDao<PersonInfo, Void> {

    /**
     * Mixed case, unlike the HEALTH_ tables; every SQL statement quotes the name, so the case is
     * kept exactly as written.
     */
    public static final String TABLENAME = "PersonInfo";

    /**
     * Properties of entity PersonInfo, one per column.
    */
    public static class Properties {
        /**
         * Each Property's ordinal equals its column position in createTable, its cursor offset in
         * readEntity, and its bind index minus one, so adding or reordering a field means changing
         * all four places together; the false argument marks none of them as primary key.
         */
        public final static Property deviceProperty = new Property(0, String.class, "device", false, "DEVICE");
        public final static Property healthdataThresholdProperty = new Property(1, String.class, "healthdataThreshold", false, "HEALTHDATA_THRESHOLD");
        public final static Property mobileProperty = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property ownerProperty = new Property(3, String.class, "owner", false, "OWNER");
        public final static Property nameProperty = new Property(4, String.class, "name", false, "NAME");
        public final static Property sexProperty = new Property(5, String.class, "sex", false, "SEX");
        public final static Property birthDayProperty = new Property(6, String.class, "birthDay", false, "BIRTH_DAY");
        /**
         * Declared as primitive boolean, which is why this column and IS_FRIEND are INTEGER NOT
         * NULL and are read and bound without a null check.
         */
        public final static Property marriedProperty = new Property(7, boolean.class, "married", false, "MARRIED");
        public final static Property headImgProperty = new Property(8, String.class, "headImg", false, "HEAD_IMG");
        public final static Property operationPwdProperty = new Property(9, String.class, "operationPwd", false, "OPERATION_PWD");
        public final static Property rongTokenProperty = new Property(10, String.class, "rongToken", false, "RONG_TOKEN");
        public final static Property isFriendProperty = new Property(11, boolean.class, "isFriend", false, "IS_FRIEND");
        /**
         * The pk flag is false, so ID is an ordinary TEXT column with no UNIQUE constraint, and
         * several rows may share one id.
         */
        public final static Property idProperty = new Property(12, String.class, "id", false, "ID");
    }


    /**
     * Receives the config that DaoMaster registered for this class.
     */
    public PersonInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Example: with ifNotExists true, the SQL starts CREATE TABLE IF NOT EXISTS "PersonInfo"
        // (.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, and there is no PRIMARY KEY clause.
        db.execSQL("CREATE TABLE " + constraint + "\"PersonInfo\" (" + //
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Example: with ifExists false this yields DROP TABLE "PersonInfo", which fails if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PersonInfo\"";
        db.execSQL(sql);
    }


    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates an entity from the cursor row starting at the given column offset. */
    public PersonInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset; with offset 2, for example, device comes from
        // cursor column 2 and id from column 14.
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

    /** Fills the entity from the cursor row starting at the given column offset, in column order. */
    public void readEntity(Cursor cursor, PersonInfo entity, int offset) {
        // Every field is overwritten, with null where the column is NULL, so a reused entity keeps
        // no stale values.
        entity.setDevice(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHealthdataThreshold(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwner(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthDay(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Uses the same non-zero-is-true rule as the constructor path.
        entity.setMarried(cursor.getShort(offset + 7) != 0);
        entity.setHeadImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOperationPwd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRongToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsFriend(cursor.getShort(offset + 11) != 0);
        entity.setId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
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

    /** The table has no key column. */
    @Override
    public Void getKey(PersonInfo entity) {
        return null;
    }

    /** The table has no key column. */
    @Override
    public boolean hasKey(PersonInfo entity) {
        // False tells AbstractDao that this entity has no key to look up or cache it by.
        return false;
    }

    /** Binds the entity's columns to the statement. */
    protected final void bindValues(SQLiteStatement stmt, PersonInfo entity) {
        // The compiled statement is reused, so bindings are cleared first; otherwise a null field
        // would inherit the previous entity's value instead of staying NULL.
        stmt.clearBindings();
 
        String device = entity.getDevice();
        if (device != null) {
            // A null field is simply not bound, so after clearBindings its parameter stays NULL
            // and the column stores NULL.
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
        // Written as 1L or 0L so that readEntity's != 0 check gives back the same boolean.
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
        stmt.bindLong(12, entity.getIsFriend() ? 1L: 0L);
 
        String id = entity.getId();
        if (id != null) {
            // Index 13 is ordinal 12 plus one, because statement parameters are 1-based.
            stmt.bindString(13, id);
        }
    }


    /** Binds the entity's columns to the statement. */
    protected final void bindValues(DatabaseStatement stmt, PersonInfo entity) {
        // Mirrors the SQLiteStatement overload step for step, so a change to the column layout
        // must be made in both.
        stmt.clearBindings();
 
        String device = entity.getDevice();
        if (device != null) {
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
        // Same 1L/0L encoding as in the other overload.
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
        stmt.bindLong(12, entity.getIsFriend() ? 1L: 0L);
 
        String id = entity.getId();
        if (id != null) {
            // Last parameter; thirteen bindings in total match the thirteen columns.
            stmt.bindString(13, id);
        }
    }


}
