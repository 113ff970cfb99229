package com.elnerix.nscexamprep.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import b.a.a.a_2;
import b.a.a.c_2;
import b.a.a.g;

import com.elnerix.nscexamprep.models.Subject;

/**
 * DAO for table "NSC_SUBJECTS".
 */
public class SubjectDao extends a_2 {

    /**
     * Repeated as a literal in createTable and dropTable; change all three together.
     */
    public static final String TABLENAME = "NSC_SUBJECTS";

    /**
     * Properties of entity Subject.
     */
    public static class Properties {
        public final static g Id = new g(0, Long.class, "id", true, "id");
        public final static g Name = new g(1, String.class, "name", false, "name");
        public final static g Created = new g(2, Long.class, "created", false, "created");
    };


    public SubjectDao(b.a.a.b.a_2 config, c_2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; without it, CREATE fails on an
        // existing table. 'id' INTEGER PRIMARY KEY is the SQLite rowid, so an insert with id
        // unbound gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "'NSC_SUBJECTS' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'name' TEXT ," + // 1: name
                "'created' TEXT NOT NULL);"); // 2: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NSC_SUBJECTS'";
        db.execSQL(sql);
    }

    @Override
    protected Object a(Object object) {
        return getKey((Subject) object);
    }

    @Override
    protected Object a(Object object, long l) {
        return getKeyWithOffsetForSubject((Subject) object, l);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Subject) entity);
    }

    @Override
    protected Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    protected Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Columns start at offset in the order id, name, created. With offset 2 they are columns 2, 3
     * and 4. A NULL id or created stays null instead of turning into a number.
     */
    protected Subject readEntity(Cursor cursor, int offset) {
        Subject entity = new Subject();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setCreated(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        return entity;
    }



    protected void bindValues(SQLiteStatement stmt, Subject entity) {
        // Null id and created are skipped below, so this keeps them from inheriting the previous
        // row's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Parameters are 1-based: name, column 1, binds at 2.
        stmt.bindString(2, entity.getName());

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(3, created);
        }
    }


    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    protected Long getKey(Subject entity) {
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
