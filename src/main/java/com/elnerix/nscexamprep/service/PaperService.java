/*
 * Wraps the QuestionPaper table of the local "nsc-app" SQLite database. open creates a writable
 * database, a DaoMaster and a session, then takes the paper DAO from that session, so open must
 * run before any other method. Each lookup goes through the DAO's query builder, and a row is
 * returned only when every condition matches. close clears the session identity scopes and closes
 * the database.
 */
package com.elnerix.nscexamprep.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnerix.nscexamprep.dao.QuestionPaperDao;
import com.elnerix.nscexamprep.db.DaoMaster;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.models.QuestionPaper;

import java.util.List;

public class PaperService {

    private SQLiteDatabase database;
    private DaoMaster helper;
    private DaoSession session;
    private QuestionPaperDao paperDao;

    public void open(Context context) {
        database =
                new DaoMaster.DevOpenHelper(context, "nsc-app", null).getWritableDatabase();
        helper = new DaoMaster(database);
        session = (DaoSession) helper.newSession();
        paperDao = session.getQuestionPaperDao();
    }

    public void close() {
        // Drops entity objects cached by earlier sessions, so later loads read rows from the
        // database again.
        DaoSession.clearIdentityScopes();
        database.close();
        session = (DaoSession) helper.newSession();
    }

    /**
     * insertOrReplace replaces any existing row with the same primary key instead of failing on
     * the duplicate.
     */
    public void savePaper(QuestionPaper paper){
        paperDao.insertOrReplace(paper);
    }

    /**
     * Loads by primary key and returns null when no row has that id.
     */
    public QuestionPaper getPaper(Long id){
        return (QuestionPaper) paperDao.load(id);
    }

    /**
     * Exact match on year, subject, topic, paper and question. unique() gives null when nothing
     * matches and throws when more than one row matches.
     */
    public QuestionPaper findPaper(Long yearId, Long subjectId, Long topicId, String paper, String question){
        return (QuestionPaper) paperDao.queryBuilder().where(QuestionPaperDao.Properties.YearId.eq(yearId),
                QuestionPaperDao.Properties.SubjectId.eq(subjectId),
                QuestionPaperDao.Properties.TopicId.eq(topicId),
                QuestionPaperDao.Properties.Paper.eq(paper),
                QuestionPaperDao.Properties.Question.eq(question)).unique();
    }

    /**
     * Papers of one year, subject and paper whose RelevantStatus equals relevant, sorted ascending
     * by Question.
     */
    public List<QuestionPaper> findPapers(Long yearId, Long subjectId, String paper, String relevant){
        return paperDao.queryBuilder().orderAsc(QuestionPaperDao.Properties.Question).where(QuestionPaperDao.Properties.YearId.eq(yearId),
                QuestionPaperDao.Properties.SubjectId.eq(subjectId),
                QuestionPaperDao.Properties.Paper.eq(paper),
                QuestionPaperDao.Properties.RelevantStatus.eq(relevant)).list();
    }

    /**
     * Rows of one year whose AvailableStatus is 0, sorted ascending by Question.
     */
    public List<QuestionPaper> getIncompletePapers(Long yearId){
        return paperDao.queryBuilder().orderAsc(QuestionPaperDao.Properties.Question)
                .where(QuestionPaperDao.Properties.YearId.eq(yearId),
                        QuestionPaperDao.Properties.AvailableStatus.eq(0)).list();
    }

    /**
     * Sorted by Id first, with DownloadUrl used only to order rows that share an Id.
     */
    public List<QuestionPaper> getPapersByTopic(Long topicId, String paper){
        return paperDao.queryBuilder().where(QuestionPaperDao.Properties.TopicId.eq(topicId),
                QuestionPaperDao.Properties.Paper.eq(paper)).orderAsc(QuestionPaperDao.Properties.Id).orderAsc(QuestionPaperDao.Properties.DownloadUrl).list();
    }

    /**
     * Rows for one topic and paper whose DifficultyStatus is 2, returned with no ordering applied.
     */
    public List<QuestionPaper> getCompletedPapers(Long topicId, String paper){
        return paperDao.queryBuilder().where(QuestionPaperDao.Properties.TopicId.eq(topicId),
                QuestionPaperDao.Properties.Paper.eq(paper),
                QuestionPaperDao.Properties.DifficultyStatus.eq(2)).list();
    }

    /**
     * Writes the entity's fields to the row with its primary key; unlike savePaper, it does not
     * insert a new row.
     */
    public void updatePaper(QuestionPaper paper){
        paperDao.update(paper);
    }
}
