package com.quadanix.mobiledoctor.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadanix.mobiledoctor.bean.health.HealthSTEP;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "HEALTH_STEP".
*/
public class HealthSTEPDao extends AbstractDao<HealthSTEP, Void> {

    /**
     * This name must match the quoted table name in createTable and dropTable. The three strings
     * are kept in step by hand.
     */
    public static final String TABLENAME = "HEALTH_STEP";

    /**
     * Properties of entity HealthSTEP, one per column.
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
        public final static Property stepProperty = new Property(4, int.class, "step", false, "STEP");
    }


    public HealthSTEPDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only STEP is NOT NULL, because it maps to a primitive int. The other columns hold NULL
        // when their field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_STEP\" (" + //
                "\"M_TIME\" INTEGER," + // 0: mTime
                "\"TYPE\" TEXT," + // 1: type
                "\"PERSON\" TEXT," + // 2: person
                "\"ID\" TEXT," + // 3: id
                "\"STEP\" INTEGER NOT NULL );"); // 4: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_STEP\"";
        db.execSQL(sql);
    }


    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates an entity from the cursor row starting at the given column offset. */
    public HealthSTEP readEntity(Cursor cursor, int offset) {
        HealthSTEP entity = new HealthSTEP();
        readEntity(cursor, entity, offset);
        return entity;
    }

     
    /** Fills the entity from the cursor row starting at the given column offset. */
    public void readEntity(Cursor cursor, HealthSTEP entity, int offset) {
        // Dates are stored as epoch milliseconds, so a stored 1000 reads back as one second after
        // the epoch. A NULL column gives a null field.
        entity.setMTime(cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPerson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // STEP is read without a null check, since the NOT NULL column keeps NULL out of it.
        entity.setStep(cursor.getInt(offset + 4));
     }
    
    /** The table has no key column, so there is nothing to update. */
    protected final Void updateKeyAfterInsert(HealthSTEP entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** The table has no key column. */
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** The table has no key column. */
    @Override
    public Void getKey(HealthSTEP entity) {
        return null;
    }

    /** The table has no key column. */
    @Override
    public boolean hasKey(HealthSTEP entity) {
        return false;
    }

    /** Binds the entity's columns to the statement. */
    protected final void bindValues(SQLiteStatement stmt, HealthSTEP entity) {
        // Clears values left from an earlier use of the statement, so a skipped null field is
        // written as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Date mTime = entity.getMTime();
        if (mTime != null) {
            // Bind indices start at 1, one above the cursor offset. For example, M_TIME is offset
            // 0 and index 1, and STEP is offset 4 and index 5.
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
        // STEP is always bound, matching its NOT NULL column.
        stmt.bindLong(5, entity.getStep());
    }


    /** Binds the entity's columns to the statement. */
    protected final void bindValues(DatabaseStatement stmt, HealthSTEP entity) {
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
        stmt.bindLong(5, entity.getStep());
    }


}
