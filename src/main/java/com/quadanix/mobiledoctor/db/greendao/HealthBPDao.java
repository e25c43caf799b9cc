package com.quadanix.mobiledoctor.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadanix.mobiledoctor.bean.health.HealthBP;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HEALTH_BP".
*/
public class HealthBPDao extends AbstractDao<HealthBP, Void> {

    public static final String TABLENAME = "HEALTH_BP";

    /**
     * Properties of entity HealthBP, one per column.
    */
    public static class Properties {
        /**
         * The leading number of each entry equals the column's position in createTable and its
         * cursor offset in readEntity. bindValues uses that number plus one.
         */
        public final static Property mTimeProperty = new Property(0, Date.class, "mTime", false, "M_TIME");
        public final static Property typeProperty = new Property(1, String.class, "type", false, "TYPE");
        public final static Property personProperty = new Property(2, String.class, "person", false, "PERSON");
        public final static Property idProperty = new Property(3, String.class, "id", false, "ID");
        public final static Property sysProperty = new Property(4, double.class, "sys", false, "SYS");
        public final static Property diaProperty = new Property(5, double.class, "dia", false, "DIA");
        public final static Property pulProperty = new Property(6, int.class, "pul", false, "PUL");
    }


    public HealthBPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SYS, DIA and PUL map to primitives and are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_BP\" (" + //
                "\"M_TIME\" INTEGER," + // 0: mTime
                "\"TYPE\" TEXT," + // 1: type
                "\"PERSON\" TEXT," + // 2: person
                "\"ID\" TEXT," + // 3: id
                "\"SYS\" REAL NOT NULL ," + // 4: sys
                "\"DIA\" REAL NOT NULL ," + // 5: dia
                "\"PUL\" INTEGER NOT NULL );"); // 6: pul
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_BP\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates an entity from the cursor row starting at the given column offset. */
    @Override
    public HealthBP readEntity(Cursor cursor, int offset) {
        HealthBP entity = new HealthBP();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** Fills the entity from the cursor row starting at the given column offset. */
    @Override
    public void readEntity(Cursor cursor, HealthBP entity, int offset) {
        entity.setMTime(cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPerson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSys(cursor.getDouble(offset + 4));
        entity.setDia(cursor.getDouble(offset + 5));
        entity.setPul(cursor.getInt(offset + 6));
    }

    /** The table has no key column, so there is nothing to update. */
    @Override
    protected final Void updateKeyAfterInsert(HealthBP entity, long rowId) {
        return null;
    }

    /** The table has no key column. */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Void getKey(HealthBP entity) {
        return null;
    }

    @Override
    public boolean hasKey(HealthBP entity) {
        return false;
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthBP entity) {
        stmt.clearBindings();
 
        Date mTime = entity.getMTime();
        if (mTime != null) {
            stmt.bindLong(1, mTime.getTime());
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(3, person);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
        stmt.bindDouble(5, entity.getSys());
        stmt.bindDouble(6, entity.getDia());
        stmt.bindLong(7, entity.getPul());
    }

    /** Binds the entity's columns to the statement, with the same indices as above. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthBP entity) {
        stmt.clearBindings();
 
        Date mTime = entity.getMTime();
        if (mTime != null) {
            stmt.bindLong(1, mTime.getTime());
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(3, person);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
        stmt.bindDouble(5, entity.getSys());
        stmt.bindDouble(6, entity.getDia());
        stmt.bindLong(7, entity.getPul());
    }

}
