/*
 * Maps QuestionPaper objects to rows of the NSC_QUESTIONS table for greenDAO's AbstractDao, which
 * calls these overrides. Four things follow one column order: the Properties ordinals, the columns
 * in createTable, the cursor offsets in readEntity and the bind indexes in bindValues. Because of
 * that, a row read back lines up with the row written. Writes go through bindValues, which fills a
 * prepared statement one field per parameter, and loads go through readEntity, which copies cursor
 * columns into a new or existing entity. The key is the id field in both directions, and no row id
 * is written back into the entity after an insert.
 */
package com.elnerix.nscexamprep.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.elnerix.nscexamprep.models.QuestionPaper;

/**
 * DAO for table "NSC_QUESTIONS".
 */
public class QuestionPaperDao extends AbstractDao {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal instead of using the
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "NSC_QUESTIONS";

    /**
     * Properties of entity QuestionPaper.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name,
         * and only Id is flagged as the key. The ordinal is the column's position, so Paper
         * (ordinal 4) is read at cursor offset + 4 and bound to statement parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property YearId = new Property(1, Long.class, "yearid", false, "yearid");
        public final static Property SubjectId = new Property(2, Long.class, "subjectid", false, "subjectid");
        public final static Property TopicId = new Property(3, Long.class, "topicid", false, "topicid");
        public final static Property Paper = new Property(4, String.class, "paper", false, "paper");
        public final static Property Question = new Property(5, Long.class, "question", false, "question");
        public final static Property DownloadUrl = new Property(6, String.class, "downloadurl", false, "downloadurl");
        public final static Property Progress = new Property(7, Long.class, "progress", false, "progress");
        public final static Property Parts = new Property(8, Long.class, "parts", false, "parts");
        public final static Property DifficultyStatus = new Property(9, Long.class, "difficultystatus", false, "difficultystatus");
        public final static Property AvailableStatus = new Property(10, Long.class, "availablestatus", false, "availablestatus");
        public final static Property TimeSpent = new Property(11, Long.class, "timespent", false, "timespent");
        public final static Property Version = new Property(12, Long.class, "version", false, "version");
        public final static Property Created = new Property(13, Long.class, "created", false, "created");
        public final static Property Completed_status = new Property(14, Long.class, "completed_status", false, "completed_status");
        public final static Property InfoStatus = new Property(15, Long.class, "infostatus", false, "infostatus");
        public final static Property RelevantStatus = new Property(16, Long.class, "relevantstatus", false, "relevantstatus");
        public final static Property InfoMessage = new Property(17, Long.class, "infomessage", false, "infomessage");
    };


    /**
     * Hands the config and session straight to AbstractDao, which keeps them for all later reads
     * and writes.
     */
    public QuestionPaperDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing. 'id' INTEGER
        // PRIMARY KEY is SQLite's row id, so an insert with id unbound gets a key chosen by
        // SQLite. 'created' is NOT NULL, so an insert with a null created is rejected.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NSC_QUESTIONS' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'yearid' INTEGER ," + // 1: yearId
                "'subjectid' INTEGER ," + // 2: subjectId
                "'topicid' INTEGER ," + // 3: topicId
                "'paper' TEXT ," + // 4: paper
                "'question' INTEGER ," + // 5: question
                "'downloadurl' TEXT ," + // 6: downloadUrl
                "'progress' INTEGER ," + // 7: progress
                "'parts' INTEGER ," + // 8: parts
                "'difficultystatus' INTEGER ," + // 9: difficultyStatus
                "'availablestatus' INTEGER ," + // 10: availableStatus
                "'timespent' INTEGER ," + // 11: timeSpent
                "'version' INTEGER ," + // 12: version
                "'created' TEXT NOT NULL ," + // 13: created
                "'completed_status' INTEGER," + // 14: completed_status
                "'infostatus' INTEGER ," + // 15: infoStatus
                "'relevantstatus' INTEGER ," + // 16: relevantStatus
                "'infomessage' TEXT);"); // 17: infoMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NSC_QUESTIONS'";
        db.execSQL(sql);
    }

    @Override
    protected Object getKey(Object object) {
        // Bridges the untyped base-class hook to the typed getKey below; an argument that is not a
        // QuestionPaper fails here with ClassCastException.
        return getKey((QuestionPaper) object);
    }

    @Override
    protected Object updateKeyAfterInsert(Object object, long l) {
        // Passes the new row id to getKeyWithOffsetForPaper, which ignores it and returns null, so
        // the entity's id field stays as it was before the insert.
        return getKeyWithOffsetForPaper((QuestionPaper) object, l);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Casts and forwards to the typed bindValues, which holds the actual field-to-parameter
        // mapping.
        bindValues(stmt, (QuestionPaper) entity);
    }


    /**
     * Builds an empty QuestionPaper and fills it through the three-argument readEntity, so both
     * load paths share one column mapping.
     */
    protected QuestionPaper readEntity(Cursor cursor, int offset) {
        QuestionPaper entity = new QuestionPaper();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        // offset is the cursor index of the first NSC_QUESTIONS column, so the same mapping reads
        // rows whose columns start later. For example, with offset 3 the id comes from column 3
        // and topicid from column 6. Numeric columns are checked with isNull first so a NULL stays
        // null in the Long field instead of becoming a number.
        QuestionPaper entity = (QuestionPaper) object;
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYearid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubjectid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTopicid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // String columns need no isNull guard, since getString returns null for a NULL column.
        entity.setPaper(cursor.getString(offset + 4));
        entity.setQuestion(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDownloadurl(cursor.getString(offset + 6));
        entity.setProgress(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setParts(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDifficultystatus(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAvailablestatus(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setTimespent(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCreated(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCompleted_status(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setInfostatus(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRelevantstatus(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setInfomessage(cursor.getString(offset + 17));
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao these entity objects may be changed in place, for
        // example given a key after an insert.
        return true;
    }

    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, from the same offset + 0 position readEntity uses for id,
        // and keeps a NULL key as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    protected void bindValues(SQLiteStatement stmt, QuestionPaper entity) {
        // The same statement can be run for many entities, and null fields below are skipped
        // rather than bound. Clearing first makes every skipped parameter NULL instead of a value
        // left from the previous entity.
        stmt.clearBindings();

        // Parameters are 1-based, one more than each Property ordinal: id (ordinal 0) goes to
        // parameter 1 and infomessage (ordinal 17) to parameter 18. A null id stays unbound, so
        // SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long yearId = entity.getYearid();
        if (yearId != null) {
            stmt.bindLong(2, yearId);
        }

        Long subjectId = entity.getSubjectid();
        if (subjectId != null) {
            stmt.bindLong(3, subjectId);
        }

        Long topicId = entity.getTopicid();
        if (topicId != null) {
            stmt.bindLong(4, topicId);
        }

        String paper = entity.getPaper();
        if (paper != null) {
            stmt.bindString(5, paper);
        }

        Long question = entity.getQuestion();
        if (question != null) {
            stmt.bindLong(6, question);
        }

        String downloadUrl = entity.getDownloadurl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }

        Long progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(8, progress);
        }

        Long parts = entity.getParts();
        if (parts != null) {
            stmt.bindLong(9, parts);
        }

        Long difficultyStatus = entity.getDifficultystatus();
        if (difficultyStatus != null) {
            stmt.bindLong(10, difficultyStatus);
        }

        Long availableStatus = entity.getAvailablestatus();
        if (availableStatus != null) {
            stmt.bindLong(11, availableStatus);
        }

        Long timeSpent = entity.getTimespent();
        if (timeSpent != null) {
            stmt.bindLong(12, timeSpent);
        }

        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(13, version);
        }

        // A null created leaves parameter 14 NULL, which the NOT NULL constraint on the created
        // column rejects on insert.
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(14, created);
        }

        Long completed_status = entity.getCompleted_status();
        if (completed_status != null) {
            stmt.bindLong(15, completed_status);
        }

        Long infoStatus = entity.getInfostatus();
        if (infoStatus != null) {
            stmt.bindLong(16, infoStatus);
        }

        Long relevantStatus = entity.getRelevantstatus();
        if (relevantStatus != null) {
            stmt.bindLong(17, relevantStatus);
        }

        String infoMessage = entity.getInfomessage();
        if (infoMessage != null) {
            stmt.bindString(18, infoMessage);
        }
    }

    protected Long getKey(QuestionPaper entity) {
        // Returns null for a null entity rather than throwing, and otherwise the id, which is null
        // until one is set on the entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    protected Long getKeyWithOffsetForPaper(QuestionPaper object, long offset) {
        // Returns null for any offset, so the inserted row id is never copied into the entity by
        // this DAO.
        return null;
    }


}
