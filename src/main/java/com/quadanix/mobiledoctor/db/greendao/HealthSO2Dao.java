package com.quadanix.mobiledoctor.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadanix.mobiledoctor.bean.health.HealthSO2;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "HEALTH_SO2".
*/
public class HealthSO2Dao extends AbstractDao<HealthSO2, Void> {

    /**
     * This name must match the quoted table name in createTable and dropTable. The three strings
     * are kept in step by hand.
     */
    public static final String TABLENAME = "HEALTH_SO2";

    /**
     * Properties of entity HealthSO2, one per column.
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
        public final static Property sProperty = new Property(4, double.class, "s", false, "S");
        public final static Property piProperty = new Property(5, double.class, "pi", false, "PI");
        public final static Property pulProperty = new Property(6, int.class, "pul", false, "PUL");
    }


    public HealthSO2Dao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // S, PI and PUL map to primitives and are NOT NULL. The four leading columns hold NULL
        // when their field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SO2\" (" + //
                "\"M_TIME\" INTEGER," + // 0: mTime
                "\"TYPE\" TEXT," + // 1: type
                "\"PERSON\" TEXT," + // 2: person
                "\"ID\" TEXT," + // 3: id
                "\"S\" REAL NOT NULL ," + // 4: s
                "\"PI\" REAL NOT NULL ," + // 5: pi
                "\"PUL\" INTEGER NOT NULL );"); // 6: pul
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SO2\"";
        db.execSQL(sql);
    }


    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates an entity from the cursor row starting at the given column offset. */
    public HealthSO2 readEntity(Cursor cursor, int offset) {
        HealthSO2 entity = new HealthSO2();
        readEntity(cursor, entity, offset);
        return entity;
    }

     
    /** Fills the entity from the cursor row starting at the given column offset. */
    public void readEntity(Cursor cursor, HealthSO2 entity, int offset) {
        // Dates are stored as epoch milliseconds, and a NULL column gives a null field rather than
        // a zero date.
        entity.setMTime(cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPerson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The three primitive columns are read without null checks, since their NOT NULL
        // constraints keep NULL out.
        entity.setS(cursor.getDouble(offset + 4));
        entity.setPi(cursor.getDouble(offset + 5));
        entity.setPul(cursor.getInt(offset + 6));
     }
    
    /** The table has no key column, so there is nothing to update. */
    protected final Void updateKeyAfterInsert(HealthSO2 entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** The table has no key column. */
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** The table has no key column. */
    @Override
    public Void getKey(HealthSO2 entity) {
        return null;
    }

    /** The table has no key column. */
    @Override
    public boolean hasKey(HealthSO2 entity) {
        return false;
    }

    /** Binds the entity's columns to the statement. */
    protected final void bindValues(SQLiteStatement stmt, HealthSO2 entity) {
        // Clears values left from an earlier use of the statement, so a skipped null field is
        // written as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Date mTime = entity.getMTime();
        if (mTime != null) {
            // Bind indices start at 1, one above the cursor offset. For example, S is offset 4 and
            // index 5, and PUL is offset 6 and index 7.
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
        // The REAL columns are bound as doubles and PUL as a long. These are always bound,
        // matching their NOT NULL columns.
        stmt.bindDouble(5, entity.getS());
        stmt.bindDouble(6, entity.getPi());
        stmt.bindLong(7, entity.getPul());
    }


    /** Binds the entity's columns to the statement. */
    protected final void bindValues(DatabaseStatement stmt, HealthSO2 entity) {
        // This follows the same steps and indices as the SQLiteStatement overload, so a column
        // change must be made in both.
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
        stmt.bindDouble(5, entity.getS());
        stmt.bindDouble(6, entity.getPi());
        stmt.bindLong(7, entity.getPul());
    }


}
