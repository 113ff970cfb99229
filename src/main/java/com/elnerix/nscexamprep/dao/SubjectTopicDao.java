/*
 * Maps SubjectTopic objects to rows of the NSC_SUBJECT_TOPICS table for greenDAO's AbstractDao.
 * Six fields (id, subjectid, yearid, name, weightage_name and created) keep one order across four
 * places: the Properties ordinals, the CREATE TABLE columns, readEntity's cursor offsets and
 * bindValues' parameters, which are the ordinal plus one. Loading fills an entity column by
 * column, and saving binds each non-null field and leaves the rest NULL. The key is the id field,
 * and nothing is written back to it after an insert.
 */
package com.elnerix.nscexamprep.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.elnerix.nscexamprep.models.SubjectTopic;

/**
 * DAO for table "NSC_SUBJECT_TOPICS".
 */
public class SubjectTopicDao extends AbstractDao {

    public static final String TABLENAME = "NSC_SUBJECT_TOPICS";

    /**
     * Properties of entity SubjectTopic.
     */
    public static class Properties {
        /**
         * Ordinals double as cursor positions relative to offset, so Weightage_name (4) is read at
         * offset + 4 and bound to parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SubjectId = new Property(1, Long.class, "subjectid", false, "subjectid");
        public final static Property YearId = new Property(2, Long.class, "yearid", false, "yearid");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Weightage_name = new Property(4, String.class, "weightage_name", false, "weightage_name");
        public final static Property Created = new Property(5, Long.class, "created", false, "created");
    };


    public SubjectTopicDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op. created is NOT NULL, so a topic without a
        // created value cannot be inserted.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NSC_SUBJECT_TOPICS' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'subjectid' INTEGER ," + // 1: subjectId
                "'yearid' INTEGER ," + // 2: yearId
                "'name' TEXT ," + // 3: name
                "'weightage_name' TEXT ," + // 4: weightage_name
                "'created' TEXT NOT NULL);"); // 5: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NSC_SUBJECT_TOPICS'";
        db.execSQL(sql);
    }

    @Override
    protected Object getKey(Object object) {
        // A non-SubjectTopic argument fails at this cast with ClassCastException.
        return getKey((SubjectTopic) object);
    }

    @Override
    protected Object updateKeyAfterInsert(Object object, long l) {
        // The row id from the insert goes to getKeyWithOffsetForTopic, which returns null, so the
        // entity keeps whatever id it had.
        return getKeyWithOffsetForTopic((SubjectTopic) object, l);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SubjectTopic) entity);
    }


    protected SubjectTopic readEntity(Cursor cursor, int offset) {
        SubjectTopic entity = new SubjectTopic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        // isNull guards keep NULL numeric columns as null Longs, and the two text columns come
        // through getString, which returns null for NULL.
        SubjectTopic entity = (SubjectTopic) object;
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setYearid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setWeightage_name(cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    protected void bindValues(SQLiteStatement stmt, SubjectTopic entity) {
        // Clearing bindings makes a null field, which is skipped below, go in as NULL rather than
        // a value left from an earlier run of the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // subjectid has ordinal 1, so it binds to parameter 2; each later field follows the same
        // ordinal-plus-one rule.
        Long subjectId = entity.getSubjectid();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }

        Long yearId = entity.getYearid();
        if (yearId != null) {
            stmt.bindLong(3, yearId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String weightageName = entity.getWeightage_name();
        if (weightageName != null) {
            stmt.bindString(5, weightageName);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }
    }

    /**
     * A null entity yields null; otherwise the id, which is null for an entity not yet given one.
     */
    protected Long getKey(SubjectTopic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    protected Long getKeyWithOffsetForTopic(SubjectTopic object, long offset) {
        return null;
    }

    protected Long readKey(Cursor cursor, int offset) {
        // Reads just the key at offset + 0, the same position readEntity uses for id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


}
