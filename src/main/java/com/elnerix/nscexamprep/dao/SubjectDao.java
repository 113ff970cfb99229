/*
 * Maps Subject objects to rows of the NSC_SUBJECTS table for greenDAO's AbstractDao. The
 * Properties ordinals, the createTable column order, the readEntity offsets and the bindValues
 * parameters (ordinal plus one) share one order: id, name, created. The id field is the key for
 * reads and writes, and no row id is written back into it after an insert.
 */
package com.elnerix.nscexamprep.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.elnerix.nscexamprep.models.Subject;

/**
 * DAO for table "NSC_SUBJECTS".
 */
public class SubjectDao extends AbstractDao {

    public static final String TABLENAME = "NSC_SUBJECTS";

    /**
     * Properties of entity Subject.
     */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag; ordinals 0 to 2 give each column's position
         * relative to the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Created = new Property(2, Long.class, "created", false, "created");
    };


    public SubjectDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // created is NOT NULL, so every insert needs a non-null created, while an unbound id lets
        // SQLite assign the row id.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NSC_SUBJECTS' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'name' TEXT ," + // 1: name
                "'created' TEXT NOT NULL);"); // 2: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NSC_SUBJECTS'";
        db.execSQL(sql);
    }

    @Override
    protected Object getKey(Object object) {
        return getKey((Subject) object);
    }

    @Override
    protected Object updateKeyAfterInsert(Object object, long l) {
        // The row id l from the insert is discarded, because getKeyWithOffsetForSubject returns
        // null.
        return getKeyWithOffsetForSubject((Subject) object, l);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Subject) entity);
    }


    protected Subject readEntity(Cursor cursor, int offset) {
        Subject entity = new Subject();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        Subject entity = (Subject) object;
        // With offset 2, id is read from column 2, name from 3 and created from 4. isNull keeps
        // NULL numbers as null, and getString already yields null for a NULL name.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setCreated(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }



    protected void bindValues(SQLiteStatement stmt, Subject entity) {
        // Cleared first so that fields skipped below for being null go in as NULL rather than
        // keeping an earlier entity's binding. created uses parameter 3, which is its ordinal 2
        // plus one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(3, created);
        }
    }


    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    protected Long getKey(Subject entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    protected Long getKeyWithOffsetForSubject(Subject object, long offset) {
        return null;
    }


}
