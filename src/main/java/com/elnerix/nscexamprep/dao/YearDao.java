/*
 * Maps Year objects to rows of the NSC_YEARS table for greenDAO's AbstractDao. Seven fields (id,
 * subjectid, name, month, downloadstatus, version and created) share one order across four places:
 * the Properties ordinals, the CREATE TABLE columns, readEntity's cursor offsets and bindValues'
 * parameters at ordinal plus one. Reads build or fill a Year from a cursor, and writes bind the
 * non-null fields and leave the others NULL. The id field serves as the key, and no row id is put
 * back into it after an insert.
 */
package com.elnerix.nscexamprep.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.elnerix.nscexamprep.models.Year;

/**
 * DAO for table "NSC_YEARS".
 */
public class YearDao extends AbstractDao {

    public static final String TABLENAME = "NSC_YEARS";

    /**
     * Properties of entity Year.
     */
    public static class Properties {
        /**
         * The ordinal gives the column's position: Month (3) is read at offset + 3 and bound to
         * parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SubjectId = new Property(1, Long.class, "subjectid", false, "subjectid");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Month = new Property(3, String.class, "month", false, "month");
        public final static Property DownloadStatus = new Property(4, Long.class, "downloadstatus", false, "downloadstatus");
        public final static Property Version = new Property(5, Long.class, "version", false, "version");
        public final static Property Created = new Property(6, Long.class, "created", false, "created");
    };


    public YearDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so the call succeeds on a database
        // that already has the table. The id column is SQLite's row id, and created must be
        // non-null on every insert.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NSC_YEARS' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'subjectid' INTEGER ," + // 1: subjectId
                "'name' TEXT ," + // 2: name
                "'month' TEXT ," + // 3: month
                "'downloadstatus' INTEGER ," + // 4: downloadStatus
                "'version' INTEGER ," + // 5: version
                "'created' TEXT NOT NULL);"); // 6: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NSC_YEARS'";
        db.execSQL(sql);
    }

    @Override
    protected Object getKey(Object object) {
        // An argument of the wrong entity type fails with ClassCastException at the cast.
        return getKey((Year) object);
    }

    @Override
    protected Object updateKeyAfterInsert(Object object, long l) {
        // The row id l is ignored by getKeyWithOffsetForYear, which returns null, so the Year's id
        // is not set from the insert.
        return getKeyWithOffsetForYear((Year) object, l);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Year) entity);
    }




    protected Year readEntity(Cursor cursor, int offset) {
        Year entity = new Year();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        // With offset 0 the columns are read directly from 0 to 6, and a larger offset shifts all
        // seven. isNull keeps NULL numbers as null, while name and month come from getString,
        // which gives null for NULL.
        Year entity = (Year) object;
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setMonth(cursor.getString(offset + 3));
        entity.setDownloadstatus(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao change Year objects in place, for example to set a key
        // after an insert.
        return true;
    }

    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    protected void bindValues(SQLiteStatement stmt, Year entity) {
        // Cleared first because skipped null fields must go in as NULL, not as values bound for an
        // earlier Year on the same statement.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite picks the row id on insert; a set id is bound to
        // parameter 1 and used as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long subjectId = entity.getSubjectid();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(4, month);
        }

        Long downloadStatus = entity.getDownloadstatus();
        if (downloadStatus != null) {
            stmt.bindLong(5, downloadStatus);
        }

        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(6, version);
        }

        // A null created leaves parameter 7 NULL, which the NOT NULL constraint on created rejects
        // on insert.
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }
    }

    protected Long getKey(Year entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    protected Long getKeyWithOffsetForYear(Year object, long offset) {
        // Returns null for any offset, so the row id passed from updateKeyAfterInsert is dropped
        // here.
        return null;
    }


}
