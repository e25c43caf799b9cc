package com.quadanix.mobiledoctor.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadanix.mobiledoctor.bean.health.HealthBS;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HEALTH_BS".
*/
public class HealthBSDao extends AbstractDao<HealthBS, Void> {

    public static final String TABLENAME = "HEALTH_BS";

    /**
     * Properties of entity HealthBS, one per column.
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
        public final static Property valueProperty = new Property(4, double.class, "value", false, "VALUE");
    }


    public HealthBSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only VALUE is NOT NULL, because it maps to a primitive double.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_BS\" (" + //
                "\"M_TIME\" INTEGER," + // 0: mTime
                "\"TYPE\" TEXT," + // 1: type
                "\"PERSON\" TEXT," + // 2: person
                "\"ID\" TEXT," + // 3: id
                "\"VALUE\" REAL NOT NULL );"); // 4: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_BS\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates an entity from the cursor row starting at the given column offset. */
    @Override
    public HealthBS readEntity(Cursor cursor, int offset) {
        HealthBS entity = new HealthBS();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** Fills the entity from the cursor row starting at the given column offset. */
    @Override
    public void readEntity(Cursor cursor, HealthBS entity, int offset) {
        entity.setMTime(cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPerson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.getDouble(offset + 4));
    }

    /** The table has no key column, so there is nothing to update. */
    @Override
    protected final Void updateKeyAfterInsert(HealthBS entity, long rowId) {
        return null;
    }

    /** The table has no key column. */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Void getKey(HealthBS entity) {
        return null;
    }

    @Override
    public boolean hasKey(HealthBS entity) {
        return false;
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthBS entity) {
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
        stmt.bindDouble(5, entity.getValue());
    }

    /** Binds the entity's columns to the statement, with the same indices as above. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthBS entity) {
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
        stmt.bindDouble(5, entity.getValue());
    }

}
